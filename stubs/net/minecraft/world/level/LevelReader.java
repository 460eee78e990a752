// Stand-in for the game's LevelReader (level reader), which cannot be had here.
package net.minecraft.world.level;

public interface LevelReader {
}
