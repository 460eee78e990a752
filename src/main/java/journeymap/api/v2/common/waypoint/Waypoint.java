/*
 * The waypoint contract used by the events: id, owning mod, group, position across one or more
 * dimensions, colour and an on/off switch. Only the name, group and enabled flag can be changed.
 */
package journeymap.api.v2.common.waypoint;

import java.util.Set;

import net.minecraft.core.BlockPos;

public interface Waypoint {
    String getGuid();

    String getName();

    void setName(String name);

    String getModId();

    String getGroupId();

    void setGroupId(String groupId);

    String getPrimaryDimension();

    Set<String> getDimensions();

    BlockPos getBlockPos();

    int getX();

    int getY();

    int getZ();

    Integer getColor();

    boolean isEnabled();

    void setEnabled(boolean enabled);
}
