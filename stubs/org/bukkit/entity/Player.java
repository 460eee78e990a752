// Stand-in for Bukkit's Player, which cannot be had here.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
    boolean isOp();
}
