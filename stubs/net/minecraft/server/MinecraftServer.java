// Stand-in for the game's MinecraftServer (game server), which cannot be had here.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * A dedicated server: its levels (overworld, nether, end), players, commands, and the data
 * storage kept under the world folder.
 */
public class MinecraftServer {
    private final Path worldDir;
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final Map<String, ServerLevel> levels = new LinkedHashMap<>();
    private final DimensionDataStorage dataStorage;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        this.dataStorage = new DimensionDataStorage(worldDir.resolve("data"));
        for (String id : new String[]{"minecraft:overworld", "minecraft:the_nether", "minecraft:the_end"}) {
            levels.put(id, new ServerLevel(this, id));
        }
    }

    public Path getWorldPath() {
        return worldDir;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public ServerLevel overworld() {
        return levels.get("minecraft:overworld");
    }

    public Iterable<ServerLevel> getAllLevels() {
        return new ArrayList<>(levels.values());
    }

    /**
     * Always false in this stub; in the game it is true for the integrated server of a
     * single-player world.
     */
    public boolean isSingleplayer() {
        return false;
    }

    /**
     * Always null in this stub; the game gives the host's profile for a single-player world.
     */
    public GameProfile getSingleplayerProfile() {
        return null;
    }

    /** A player connects: placed in the overworld and listed. */
    public ServerPlayer connect(UUID id, String name) {
        ServerPlayer player = new ServerPlayer(this, overworld(), new GameProfile(id, name));
        playerList.placeNewPlayer(player);
        return player;
    }

    public void saveAll() {
        dataStorage.saveAll();
    }
}
