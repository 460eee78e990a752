/*
 * Implements the common platform service for a Paper server by answering each query through the
 * Bukkit API, and casts to CraftBukkit types where a vanilla server or level object is needed.
 * Bukkit plugins take the place of mods, so name, version and presence lookups all go through the
 * Bukkit plugin manager. Chunk statuses are found by matching the given ServerLevel to its Bukkit
 * world and mapping each loaded chunk's load level to a FullChunkStatus. Plugin discovery is
 * handed to PaperPluginScanner, and reflection goes to a single PaperObfHelper created along with
 * the hooks.
 */
package journeymap.common.helpers;

import com.google.common.base.Joiner;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import journeymap.api.services.CommonPlatformService;
import journeymap.common.CommonConstants;
import journeymap.common.util.ChunkStatusEntry;
import journeymap.common.util.ObfuscationHelper;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.FullChunkStatus;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.CraftWorld;
import org.bukkit.plugin.Plugin;

public class PaperHooks implements CommonPlatformService {
    /**
     * Created once per hooks instance, so every getObfHelper call returns this same helper.
     */
    private final ObfuscationHelper obfuscationHelper = new PaperObfHelper();

    @Override
    public Loader getLoader() {
        return Loader.PAPER;
    }

    @Override
    public boolean isDedicatedServer() {
        return true;
    }

    @Override
    public MinecraftServer getServer() {
        // The cast expects the Bukkit server to be a CraftServer, which wraps the vanilla
        // MinecraftServer returned here.
        return ((CraftServer) Bukkit.getServer()).getServer();
    }

    @Override
    public ArrayList<String> getMods() {
        ArrayList<String> list = new ArrayList<>();
        for (Plugin plugin : Bukkit.getPluginManager().getPlugins()) {
            // Each entry has the form "name:version", for example a plugin Foo at version 1.2
            // gives "Foo:1.2".
            list.add(String.format("%s:%s", plugin.getName(), plugin.getPluginMeta().getVersion()));
        }
        return list;
    }

    @Override
    public String getModName(String modId) {
        Plugin plugin = Bukkit.getPluginManager().getPlugin(modId);
        return plugin != null ? plugin.getName() : "";
    }

    @Override
    public String getModNames() {
        // The sort runs on the whole "name:version" strings, so the order follows plugin names
        // first, for example "Alpha:2, Beta:1".
        return Joiner.on(", ").join(getMods().stream().sorted().iterator());
    }

    @Override
    public String getLoaderVersion() {
        return Bukkit.getBukkitVersion();
    }

    @Override
    public boolean isModLoaded(String modId) {
        // If the id as given finds nothing, the lookup is retried with the id lower-cased.
        return Bukkit.getPluginManager().getPlugin(modId) != null || Bukkit.getPluginManager().getPlugin(modId.toLowerCase()) != null;
    }

    @Override
    public URL getModFileLocation(String domain) throws Exception {
        return null;
    }

    @Override
    public boolean isClient() {
        return false;
    }

    @Override
    public boolean isOp(Player player) {
        org.bukkit.entity.Player bukkitPlayer = Bukkit.getPlayer(player.getUUID());
        if (bukkitPlayer != null && bukkitPlayer.isOp()) {
            return true;
        }
        // A player who is not an op, or who has no online Bukkit player, still passes when the
        // debug override accepts them.
        return CommonConstants.debugOverride(player);
    }

    @Override
    public List<Class<?>> getServerPluginScanResult() {
        return PaperPluginScanner.scanForJourneyMapPlugins();
    }

    @Override
    public ObfuscationHelper getObfHelper() {
        return obfuscationHelper;
    }

    @Override
    public String getModVersion(String modId) {
        Plugin plugin = Bukkit.getPluginManager().getPlugin(modId);
        return plugin != null ? plugin.getPluginMeta().getVersion() : null;
    }

    @Override
    public Iterable<ChunkStatusEntry> getLoadedChunkStatuses(ServerLevel level) {
        World bukkitWorld = null;
        for (World w : Bukkit.getWorlds()) {
            // Matches by identity of the underlying vanilla level, so only the world wrapping this
            // exact ServerLevel is chosen.
            if (((CraftWorld) w).getHandle() == level) {
                bukkitWorld = w;
                break;
            }
        }
        // A level with no matching Bukkit world yields an empty list rather than null.
        if (bukkitWorld == null) return Collections.emptyList();
        List<ChunkStatusEntry> entries = new ArrayList<>();
        for (Chunk chunk : bukkitWorld.getLoadedChunks()) {
            // The switch has no default, so it relies on these cases covering every load level;
            // both INACCESSIBLE and UNLOADED collapse to INACCESSIBLE.
            FullChunkStatus status = switch (chunk.getLoadLevel()) {
                case BORDER -> FullChunkStatus.FULL;
                case TICKING -> FullChunkStatus.BLOCK_TICKING;
                case ENTITY_TICKING -> FullChunkStatus.ENTITY_TICKING;
                case INACCESSIBLE, UNLOADED -> FullChunkStatus.INACCESSIBLE;
            };
            entries.add(new ChunkStatusEntry(new ChunkPos(chunk.getX(), chunk.getZ()), status));
        }
        return entries;
    }

}
