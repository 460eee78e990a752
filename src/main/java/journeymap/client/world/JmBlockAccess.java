package journeymap.client.world;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.Level;

/**
 * Block access to the client's current level.
 */
public class JmBlockAccess
{
    public static final JmBlockAccess INSTANCE = new JmBlockAccess();

    /** The highest block Y of the current level. */
    public int getMaxY()
    {
        Level level = Minecraft.getInstance().level;
        // 0 when no level is loaded, such as on the title screen.
        return level == null ? 0 : level.getMaxY();
    }
}
