// Stand-in for Bukkit's Listener (a holder of event handler methods), which cannot be had here.
package org.bukkit.event;

public interface Listener {
}
