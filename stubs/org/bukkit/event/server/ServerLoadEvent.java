// Stand-in for Bukkit's ServerLoadEvent (the server has finished loading), which cannot be had here.
package org.bukkit.event.server;

import org.bukkit.event.Event;

public class ServerLoadEvent extends Event {
    public enum LoadType {STARTUP, RELOAD}

    /**
     * Type dropped, unlike Bukkit.
     */
    public ServerLoadEvent(LoadType type) {
    }
}
