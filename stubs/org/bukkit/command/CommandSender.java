// Stand-in for Bukkit's CommandSender (a player or the console), which cannot be had here.
package org.bukkit.command;

public interface CommandSender {
    String getName();
}
