// Stand-in for the game client (Minecraft), which cannot be had here.
package net.minecraft.client;

import java.io.File;

import net.minecraft.client.multiplayer.ClientLevel;

public class Minecraft {
    private static Minecraft instance;
    public final File gameDirectory;
    public final Options options = new Options();
    public ClientLevel level;

    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        instance = this;
    }

    public static Minecraft getInstance() {
        if (instance == null) new Minecraft(new File("run"));
        return instance;
    }
}
