package journeymap.client.io;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import journeymap.client.Constants;
import journeymap.client.data.RealmsHelper;
import journeymap.common.version.Version;

import net.minecraft.client.Minecraft;

/**
 * The client's folders under the game directory.
 */
public class FileHandler
{
    /**
     * Read once when the class loads, so the Minecraft instance must already exist by then.
     */
    public static final File MinecraftDirectory = Minecraft.getInstance().gameDirectory;

    /** The config folder of the current version, {@code journeymap/config/<major.minor>}. */
    public static File getConfigDir()
    {
        return new File(MinecraftDirectory, Constants.JOURNEYMAP_DIR + File.separator + "config" + File.separator + Version.CURRENT.toMajorMinorString());
    }

    public static File getMinecraftDirectory()
    {
        return Minecraft.getInstance().gameDirectory;
    }

    /** The folder of the joined world's waypoints file; null when no world is joined. */
    public static File getWaypointDir()
    {
        Minecraft mc = Minecraft.getInstance();
        return mc.level == null ? null : getJMWorldDir(mc);
    }

    /** The map data folder of a single-player world, named by its save folder. */
    public static File getJMWorldDirForLevelId(String levelId)
    {
        return new File(getMinecraftDirectory(), Constants.JOURNEYMAP_DIR + "/data/sp/" + levelId);
    }

    /**
     * The map data folder of the world being played: a single-player world's by its save folder, a
     * Realm's by the Realm's name, another server's by its name from the server list.
     */
    public static File getJMWorldDir(Minecraft mc)
    {
        if (mc.hasSingleplayerServer())
        {
            // The folder is named after the last element of the world's save path.
            return getJMWorldDirForLevelId(mc.getSingleplayerServer().getWorldPath().getFileName().toString());
        }
        // Runs of non-word characters become a single '~': "My Server!" becomes "My~Server~".
        String name = RealmsHelper.isOnRealmsServer() ? RealmsHelper.getCurrentRealmsServerName() : mc.getCurrentServer().name.replaceAll("\\W+", "~");
        return new File(getMinecraftDirectory(), Constants.JOURNEYMAP_DIR + "/data/mp/" + name);
    }

    /** Removes the map data of a deleted single-player world; returns whether anything was removed. */
    public static boolean deleteJMWorldDirForLevelId(String levelId)
    {
        Path dir = getJMWorldDirForLevelId(levelId).toPath();
        if (!Files.isDirectory(dir))
        {
            return false;
        }
        try (Stream<Path> files = Files.walk(dir))
        {
            // Reverse order deletes children before their parents, so each directory is empty when
            // it is removed. Failed deletes are ignored here.
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
        catch (IOException e)
        {
            // An I/O error while walking the folder is rethrown unchecked.
            throw new UncheckedIOException(e);
        }
        // True only when the folder is gone, even if some files were deleted.
        return !Files.exists(dir);
    }
}
