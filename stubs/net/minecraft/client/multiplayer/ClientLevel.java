// Stand-in for the game's ClientLevel (the level the client shows), which cannot be had here.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(int minY, int height) {
        super(minY, height);
    }

    public ClientLevel(ResourceKey<Level> dimension, int minY, int height, boolean hasSkyLight) {
        super(dimension, minY, height, hasSkyLight);
    }
}
