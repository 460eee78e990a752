package journeymap.client.io;

import java.io.File;

import journeymap.client.Constants;
import journeymap.common.version.Version;

import net.minecraft.client.Minecraft;

/**
 * The client's folders under the game directory.
 */
public class FileHandler
{
    public static final File MinecraftDirectory = Minecraft.getInstance().gameDirectory;

    /** The config folder of the current version, {@code journeymap/config/<major.minor>}. */
    public static File getConfigDir()
    {
        return new File(MinecraftDirectory, Constants.JOURNEYMAP_DIR + File.separator + "config" + File.separator + Version.CURRENT.toMajorMinorString());
    }
}
