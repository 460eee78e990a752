// Stand-in for the game's BlockState (block state), which cannot be had here.
package net.minecraft.world.level.block.state;

public class BlockState {
}
