/*
 * Holds server-wide waypoint groups and waypoints in two maps keyed by GUID, saved through the
 * world's saved-data storage with one codec. getGlobalWaypointData loads or creates the instance
 * held by that storage. The put and remove methods change a map and call setDirty, so the change
 * is written at the next save. Decoded maps are copied into HashMaps so that later changes work.
 */
package journeymap.common.nbt;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;

import journeymap.api.services.Services;
import journeymap.common.codecs.MiscCodecs;
import journeymap.common.codecs.WaypointCodecs;
import journeymap.common.codecs.WaypointGroupCodecs;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointImpl;

import net.minecraft.resources.Identifier;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Server-wide waypoint and group storage, saved with the world's data storage.
 */
public class GlobalWaypointData extends SavedData {

    private static final Codec<Map<String, WaypointGroupImpl>> GROUPS_CODEC = MiscCodecs.mutableMapCodec(
            Codec.STRING, WaypointGroupCodecs.V1_WAYPOINT_GROUP_CODEC);

    private static final Codec<Map<String, WaypointImpl>> WAYPOINTS_CODEC = MiscCodecs.mutableMapCodec(
            Codec.STRING, WaypointCodecs.V1_WAYPOINT_CODEC);

    /**
     * Encodes as a record with "groups" and "waypoints" fields, both required; decoding goes
     * through fromCodec.
     */
    private static final Codec<GlobalWaypointData> CODEC = RecordCodecBuilder.create(i -> i.group(
            GROUPS_CODEC.fieldOf("groups").forGetter(d -> d.groups),
            WAYPOINTS_CODEC.fieldOf("waypoints").forGetter(d -> d.waypoints)
    ).apply(i, GlobalWaypointData::fromCodec));

    /**
     * Registration handed to the data storage: the no-argument constructor supplies an empty
     * instance when nothing is stored, and CODEC loads and saves it.
     */
    public static final SavedDataType<GlobalWaypointData> TYPE = new SavedDataType<>(
            Identifier.parse("journeymap:global_waypoints"),
            GlobalWaypointData::new,
            CODEC,
            DataFixTypes.OPTIONS
    );

    private final Map<String, WaypointGroupImpl> groups;
    private final Map<String, WaypointImpl> waypoints;

    public GlobalWaypointData() {
        this(new HashMap<>(), new HashMap<>());
    }

    private GlobalWaypointData(Map<String, WaypointGroupImpl> groups, Map<String, WaypointImpl> waypoints) {
        this.groups = groups;
        this.waypoints = waypoints;
    }

    private static GlobalWaypointData fromCodec(Map<String, WaypointGroupImpl> groups,
                                                Map<String, WaypointImpl> waypoints) {
        // Copies the decoded maps so this instance owns mutable HashMaps that put and remove can
        // change.
        return new GlobalWaypointData(new HashMap<>(groups), new HashMap<>(waypoints));
    }

    /**
     * Returns the global waypoint data of the running server, computing it on first access.
     */
    public static GlobalWaypointData getGlobalWaypointData() {
        final var server = Services.COMMON_SERVICE.getServer();
        return server.getDataStorage().computeIfAbsent(TYPE);
    }

    /**
     * Returns the live map. Changing it directly skips setDirty, so the edit may not be saved.
     */
    public Map<String, WaypointGroupImpl> getGroups() {
        return groups;
    }

    public Map<String, WaypointImpl> getWaypoints() {
        return waypoints;
    }

    /**
     * A group whose GUID is already stored replaces the old entry.
     */
    public void putGroup(WaypointGroupImpl group) {
        this.groups.put(group.getGuid(), group);
        setDirty();
    }

    /**
     * Marks the data dirty even when the GUID was absent.
     */
    public void removeGroup(String guid) {
        this.groups.remove(guid);
        setDirty();
    }

    public void putWaypoint(WaypointImpl waypoint) {
        this.waypoints.put(waypoint.getGuid(), waypoint);
        setDirty();
    }

    /**
     * As with removeGroup, an absent GUID still marks the data dirty.
     */
    public void removeWaypoint(String guid) {
        this.waypoints.remove(guid);
        setDirty();
    }
}
