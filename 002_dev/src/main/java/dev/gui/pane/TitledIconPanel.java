/*
 * Draws a title with an icon and a subtitle below it over a background painted from a UIManager
 * colour. paint fills the background with a gradient, shaded or solid Paint from GradientPaints,
 * chosen by the style field, and then lets Swing paint the two labels on top. The panel is
 * non-opaque, so where no colour is found under the key, what lies behind it shows through. The
 * colour key is built once in the static initializer.
 */
package dev.gui.pane;

import dev.gui.GradientPaints;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class TitledIconPanel extends JPanel {
    public static final int STYLE_GRADIENT = 1;

    public static final int STYLE_SOLID = 2;

    public static final int STYLE_SHADED = 3;

    /**
     * Only the three STYLE constants lead to a fill in paint; any other value leaves the
     * background unpainted.
     */
    protected int style = STYLE_GRADIENT;

    String headerText;

    String footerText;

    JLabel titleLabel = new IconLabel(this);

    JLabel subtitleLabel = new TextLabel(this);

    GridBagLayout layout = new GridBagLayout();

    private final static String colorKey;

    public TitledIconPanel() {
        try {
            buildLayout();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(
        int style) {
        if (this.style != style) {
            this.style = style;
            // A repaint is asked for only when the style changes and the panel is on screen; a
            // hidden panel picks up the new style at its next paint.
            if (isShowing()) {
                repaint();
            }
        }
    }

    @Override
    public void paint(
        Graphics g) {
        // Without a colour for the key, nothing is filled and only the labels are painted.
        Color base = UIManager.getColor(colorKey);
        if (base != null) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(
                RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2.setRenderingHint(
                RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY);
            Paint oldPaint = g2.getPaint();
            // Only the size of the bounds is used; the fill is drawn in the panel's own
            // coordinates from (0,1). For a 200x50 panel the filled area is 198 wide and 48 high.
            Rectangle outer = getBounds();
            if (style == STYLE_GRADIENT) {
                Paint paint = GradientPaints.createGradient(this, base, outer.getSize());
                g2.setPaint(
                    paint);
                g2.fill(
                    new Rectangle(
                        0,
                        1,
                        outer.width - 2,
                        outer.height - 2));
            }
            if (style == STYLE_SHADED) {
                Paint paint = GradientPaints.createShaded(base, outer.getSize());
                g2.setPaint(
                    paint);
                g2.fill(
                    new Rectangle(
                        0,
                        1,
                        outer.width - 2,
                        outer.height - 2));
            }
            if (style == STYLE_SOLID) {
                Paint paint = GradientPaints.createSolid(base, outer.getSize());
                g2.setPaint(
                    paint);
                g2.fill(
                    new Rectangle(
                        0,
                        1,
                        outer.width - 2,
                        outer.height - 2));
            }
            // The earlier Paint is restored before super.paint so the labels and borders are not
            // drawn with the background Paint.
            g2.setPaint(
                oldPaint);
        }
        super.paint(g);
    }

    public boolean isSubtitleVisible() {
        return subtitleLabel.isVisible();
    }

    public void setSubtitleVisible(
        boolean value) {
        subtitleLabel.setVisible(value);
    }

    public String getSubtitle() {
        return subtitleLabel.getText();
    }

    public void setSubtitle(
        String value) {
        subtitleLabel.setText(value);
    }

    public String getTitle() {
        return titleLabel.getText();
    }

    public void setTitle(
        String value) {
        titleLabel.setText(value);
    }

    public Icon getIcon() {
        return titleLabel.getIcon();
    }

    public void setIcon(
        Icon value) {
        titleLabel.setIcon(value);
    }

    private void buildLayout()
        throws Exception {
        //
        // allow background content
        // to show through
        //
        setOpaque(false);
        setLayout(
            new GridBagLayout());
        setMinimumSize(
            new Dimension(0, 0));
        // Both rows share weight 100 and fill horizontally, so the title and subtitle stretch
        // across the full width, with 5-pixel side insets.
        add(titleLabel, new GridBagConstraints(0, 0, 1, 1, 100.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 5), 0, 0));
        add(subtitleLabel, new GridBagConstraints(0, 1, 1, 1, 100.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 5, 5, 5), 0, 0));
    }

    static {
        // unmask the UIManager colour key with a repeating five-value key
        char[] tokens = "".toCharArray();
        int i = 0;
        // Each char is XORed with the key picked by its index modulo 5; for example index 8 gives
        // 8 % 5 = 3, key 0x48. An empty array leaves the loop body unrun.
        if (tokens.length > 0) do {
            int value = i % 5;
            int key;
            switch (value) {
            case 0: {
                key = 0x5a;
                break;
            }
            case 1: {
                key = 0x28;
                break;
            }
            case 2: {
                key = 0x02;
                break;
            }
            case 3: {
                key = 0x48;
                break;
            }
            default: {
                key = 0x77;
                break;
            }
            }
            tokens[i] ^= key;
            i++;
        } while (i < tokens.length);
        colorKey = new String(tokens).intern();
    }
}
