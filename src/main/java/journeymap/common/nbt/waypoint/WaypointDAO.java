package journeymap.common.nbt.waypoint;

import com.mojang.serialization.DataResult;

import java.util.Collection;
import java.util.Map;

import journeymap.api.v2.common.waypoint.WaypointGroup;
import journeymap.common.codecs.WaypointCodecs;
import journeymap.common.codecs.WaypointGroupCodecs;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointImpl;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

/**
 * Loads and saves waypoint NBT tag data.
 * <p>
 * Groups and waypoints added here are stored as compounds keyed by guid:
 *                    { groups: {"guid" : {}, "guid" : {},...}, waypoints: { "guid" : {}, "guid" : {},...} }
 */
public abstract class WaypointDAO {
    /**
     * Top-level key in data holding the compound of encoded groups, keyed by group guid.
     */
    protected static final String GROUPS = "groups";
    /**
     * Top-level key in data holding the compound of encoded waypoints, keyed by waypoint guid.
     */
    protected static final String WAYPOINTS = "waypoints";
    protected CompoundTag data;
    /**
     * Set by every add and delete below, before the change is applied, so it becomes true even
     * when an encode fails or a removal finds nothing.
     */
    private boolean dirty = false;

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    abstract public Map<String, WaypointGroupImpl> decodeGroups(CompoundTag data);

    abstract public CompoundTag encodeGroups(Collection<WaypointGroupImpl> data);

    abstract public Map<String, WaypointImpl> decodeWaypoints(CompoundTag data);

    abstract public CompoundTag encodeWaypoints(Collection<WaypointImpl> data);

    /**
     * Writes the compound data to disk.
     *
     * @param forceDirty If true, force writing the data to disk
     */
    public abstract void save(boolean forceDirty);

    /**
     * Expects the groups compound to already exist: Optional.get() throws NoSuchElementException
     * if data has no compound under GROUPS. Removing a guid that is not present changes nothing
     * but still marks the data dirty.
     */
    public void deleteGroup(WaypointGroup group) {
        setDirty(true);
        data.getCompound(GROUPS).get().remove(group.getGuid());
    }

    /**
     * Same precondition as deleteGroup, for the waypoints compound.
     */
    public void deleteWaypoint(WaypointImpl waypoint) {
        setDirty(true);
        data.getCompound(WAYPOINTS).get().remove(waypoint.getGuid());
    }

    /**
     * Creates the groups compound on first use, then stores the encoded group under its guid. An
     * existing entry with the same guid is replaced, so re-adding a group updates it.
     */
    public void addGroup(WaypointGroup group) {
        setDirty(true);
        if (!data.contains(GROUPS)) {
            data.put(GROUPS, new CompoundTag());
        }
        // The cast means only WaypointGroupImpl instances can be added; any other WaypointGroup
        // implementation throws ClassCastException here.
        DataResult<Tag> result = WaypointGroupCodecs.V1_WAYPOINT_GROUP_CODEC.encodeStart(NbtOps.INSTANCE, (WaypointGroupImpl) group);
        // When encoding fails, nothing is stored and the error is dropped, but the dirty flag is
        // already set.
        if (result.result().isPresent()) {
            data.getCompound(GROUPS).get().put(group.getGuid(), result.result().get());
        }
    }

    /**
     * Creates the waypoints compound on first use, then stores the encoded waypoint under its
     * guid, replacing any entry with the same guid.
     */
    public void addWaypoint(WaypointImpl waypoint) {
        setDirty(true);
        if (!data.contains(WAYPOINTS)) {
            data.put(WAYPOINTS, new CompoundTag());
        }
        DataResult<Tag> result = WaypointCodecs.V1_WAYPOINT_CODEC.encodeStart(NbtOps.INSTANCE, waypoint);
        // When encoding fails, nothing is stored and the error is dropped, but the dirty flag is
        // already set.
        if (result.result().isPresent()) {
            data.getCompound(WAYPOINTS).get().put(waypoint.getGuid(), result.result().get());
        }
    }

    public abstract Map<String, WaypointGroupImpl> getGroups();

    public abstract Map<String, WaypointImpl> getWaypoints();

    /**
     * Utility method to convert a {@link net.minecraft.nbt.Tag} to {@link WaypointImpl}
     *
     * @param compound Tag
     * @return WaypointImpl
     */
    public abstract WaypointImpl decodeWaypoint(Tag compound);

    /**
     * Utility method to convert a {@link WaypointImpl} to {@link net.minecraft.nbt.Tag}
     *
     * @param waypoint Waypoint
     * @return Tag
     */
    public abstract Tag encodeWaypoint(WaypointImpl waypoint);

    /**
     * Utility method to copy a {@link WaypointImpl}
     *
     * @param waypoint Waypoint
     * @return copy
     */
    public abstract WaypointImpl copyWaypoint(WaypointImpl waypoint);
}
