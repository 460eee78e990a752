// Stand-in for the game's MinecraftServer (game server), which cannot be had here.
package net.minecraft.server;

public class MinecraftServer {
}
