// Stand-in for the game's Options (client settings), which cannot be had here.
package net.minecraft.client;

public class Options {
    public int renderDistance = 12;

    public int getEffectiveRenderDistance() {
        // The setting comes back as is here; the game caps it by the server's view distance once
        // one is sent.
        return renderDistance;
    }
}
