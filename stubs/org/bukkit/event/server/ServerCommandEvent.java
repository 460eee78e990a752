// Stand-in for Bukkit's ServerCommandEvent (the console runs a command), which cannot be had here.
package org.bukkit.event.server;

import org.bukkit.event.Event;

/**
 * Not cancellable, unlike Bukkit's.
 */
public class ServerCommandEvent extends Event {
    private final String command;

    public ServerCommandEvent(String command) {
        this.command = command;
    }

    /** The command without a leading slash. */
    public String getCommand() {
        return command;
    }
}
