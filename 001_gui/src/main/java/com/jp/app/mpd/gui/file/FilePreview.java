package com.jp.app.mpd.gui.file;

import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Shows the chosen image scaled to fit, or the name of anything that is not an image.
 */
public class FilePreview extends JLabel {
    static final long serialVersionUID = 1L;

    static final int TIMEOUT = 10000;

    protected BufferedImage fImage;

    /** @param page the page it shows the choice of */
    public FilePreview(FileView_Main page) {
        setHorizontalAlignment(SwingConstants.CENTER);
        setVerticalAlignment(SwingConstants.CENTER);
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                if (fImage != null) {
                    setIcon(new ImageIcon(scale(fImage)));
                }
            }
        });
    }

    /** Reads the file and shows it. */
    public void showFile(File file) {
        showImage(read(file), file.getName());
    }

    /** Shows the image behind the URL; a remote one is read only when the view previews it, so this shows its name. */
    public void showURL(URL url) {
        String name = new File(url.getPath()).getName();
        showImage(null, name.isEmpty() ? url.toString() : name);
    }

    /** Shows the image scaled to fit or, when there is none, the name. */
    public void showImage(BufferedImage image, String name) {
        fImage = image;
        setIcon(image != null ? new ImageIcon(scale(image)) : null);
        setText(image != null ? null : name);
    }

    public void clear() {
        showImage(null, null);
    }

    @Override
    public ImageIcon getIcon() {
        return (ImageIcon) super.getIcon();
    }

    /** @return the image in the file or at the URL (a File or a URL), or null when it holds none. */
    public static BufferedImage read(Object source) {
        if (source instanceof File) {
            try {
                return ImageIO.read((File) source);
            } catch (IOException exc) {
                return null;
            }
        }
        try {
            URLConnection connection = ((URL) source).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            try (InputStream in = connection.getInputStream()) {
                return ImageIO.read(in);
            }
        } catch (IOException | RuntimeException exc) {
            return null;
        }
    }

    /** @return the image made smaller, keeping its proportions, to fit the label; never made larger. */
    protected Image scale(BufferedImage image) {
        Insets insets = getInsets();
        int width = getWidth() - insets.left - insets.right;
        int height = getHeight() - insets.top - insets.bottom;
        double factor = Math.min((double) width / image.getWidth(), (double) height / image.getHeight());
        if (width <= 0 || height <= 0 || factor >= 1) {
            return image;
        }
        return image.getScaledInstance(Math.max(1, (int) (image.getWidth() * factor)),
                Math.max(1, (int) (image.getHeight() * factor)), Image.SCALE_SMOOTH);
    }
}
