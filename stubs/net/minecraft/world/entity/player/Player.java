// Stand-in for the game's Player (player entity), which cannot be had here.
package net.minecraft.world.entity.player;

public class Player {
}
