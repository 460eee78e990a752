// Stand-in for the game's ServerLevel (server level), which cannot be had here.
package net.minecraft.server.level;

public class ServerLevel {
}
