// Stand-in for Bukkit's ServerCommandEvent (the console runs a command), which cannot be had here.
package org.bukkit.event.server;

import org.bukkit.command.CommandSender;
import org.bukkit.event.Event;

public class ServerCommandEvent extends Event {
    private final CommandSender sender;
    private final String command;

    public ServerCommandEvent(CommandSender sender, String command) {
        this.sender = sender;
        this.command = command;
    }

    public CommandSender getSender() {
        return sender;
    }

    /** The command without a leading slash. */
    public String getCommand() {
        return command;
    }
}
