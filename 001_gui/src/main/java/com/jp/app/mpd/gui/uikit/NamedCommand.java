/*
 * Tool item that also exposes a command name and an identifier.
 */
package com.jp.app.mpd.gui.uikit;

public interface NamedCommand extends ToolItem {
    String getCommandName();

    String getCommandId();
}
