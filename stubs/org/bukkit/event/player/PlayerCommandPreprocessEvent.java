// Stand-in for Bukkit's PlayerCommandPreprocessEvent (a player is about to run a command), which cannot be had here.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Cannot be cancelled or edited, unlike Bukkit's.
 */
public class PlayerCommandPreprocessEvent extends Event {
    private final Player player;
    private final String message;

    public PlayerCommandPreprocessEvent(Player player, String message) {
        this.player = player;
        this.message = message;
    }

    public Player getPlayer() {
        return player;
    }

    /** The command as typed, with its leading slash. */
    public String getMessage() {
        return message;
    }
}
