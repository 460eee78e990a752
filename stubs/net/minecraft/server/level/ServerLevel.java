// Stand-in for the game's ServerLevel (a dimension on the server), which cannot be had here.
package net.minecraft.server.level;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, String dimensionId) {
        // Unlike the game, the end gets sky light here.
        super(ResourceKey.create(Identifier.parse(dimensionId)), -64, 384, !dimensionId.endsWith("the_nether"));
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }
}
