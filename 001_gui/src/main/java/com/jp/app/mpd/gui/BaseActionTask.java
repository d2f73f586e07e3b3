package com.jp.app.mpd.gui;

import device.Phone;

import org.jdesktop.application.Task;

/**
 * A background task that sends its target to one player on the phone.
 */
public class BaseActionTask extends Task<Void, Void> {

    protected MPDActionView actionView;
    protected String playerName;
    protected String target;
    /** The text sent to a player that takes no script: the target as given. */
    protected String defaultText;

    public BaseActionTask(MPDApplication app, MPDActionView view, String player, String target) {
        super(app);
        this.actionView = view;
        this.playerName = player;
        this.target = target;
        this.defaultText = target;
    }

    /** Sends the target (as the subclasses have rewritten it) to the player. */
    @Override
    protected Void doInBackground() throws Exception {
        runScript(target, playerName, target);
        return null;
    }

    /**
     * Hands one delivery to the phone.
     *
     * @param script the text the player gets
     * @param scriptPath the player it is meant for
     * @param arg the argument that goes with it
     */
    protected void runScript(String script, String scriptPath, String arg) {
        Phone.getDefault().receive(scriptPath, script, arg);
    }
}
