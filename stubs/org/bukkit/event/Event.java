// Stand-in for Bukkit's Event, which cannot be had here.
package org.bukkit.event;

public abstract class Event {
}
