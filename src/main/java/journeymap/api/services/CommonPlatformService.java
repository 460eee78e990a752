/*
 * Declares what the common code needs from the running mod loader: which loader it is, the server
 * instance, mod lookups by id, scanned server plugin classes and operator checks. Services finds
 * the implementation at start-up.
 */
package journeymap.api.services;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import journeymap.common.util.ChunkStatusEntry;
import journeymap.common.util.ObfuscationHelper;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;

public interface CommonPlatformService {
    Loader getLoader();

    boolean isDedicatedServer();

    MinecraftServer getServer();

    ArrayList<String> getMods();

    String getModName(String modId);

    String getModNames();

    String getLoaderVersion();

    boolean isModLoaded(String modId);

    URL getModFileLocation(String modId) throws Exception;

    List<Class<?>> getServerPluginScanResult();

    boolean isClient();

    boolean isOp(Player player);

    ObfuscationHelper getObfHelper();

    String getModVersion(String modId);

    /**
     * Defaults to an empty list, so loaders that don't override it report no chunk statuses.
     */
    default Iterable<ChunkStatusEntry> getLoadedChunkStatuses(ServerLevel level) {
        return List.of();
    }

    enum Loader {
        FORGE,
        FABRIC,
        QUILT,
        NEOFORGE,
        PAPER
    }
}
