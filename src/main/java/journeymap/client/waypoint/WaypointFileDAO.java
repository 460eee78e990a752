/*
 * Loads a compressed NBT file into the inherited data tag when built, and writes that tag back on
 * save. It converts between the tag and maps of groups and waypoints keyed by guid. Decoding is
 * lenient: entries that fail to decode are left out of the maps. The getters decode from data
 * again on each call.
 */
package journeymap.client.waypoint;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import journeymap.common.Journeymap;
import journeymap.common.codecs.WaypointCodecs;
import journeymap.common.codecs.WaypointGroupCodecs;
import journeymap.common.nbt.waypoint.WaypointDAO;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointImpl;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

/**
 * The waypoints and groups of a world without the mod on its server, in one compressed NBT file.
 */
public class WaypointFileDAO extends WaypointDAO {
    private final File file;

    public WaypointFileDAO(File file) {
        this.file = file;
        try {
            // A missing file starts as an empty tag. An unreadable one is logged and also replaced
            // by an empty tag, which the next save then writes over the file.
            data = file.isFile() ? NbtIo.readCompressed(file.toPath()) : new CompoundTag();
        } catch (IOException e) {
            Journeymap.getLogger().error("Could not read waypoints file {}: {}", file, e.toString());
            data = new CompoundTag();
        }
    }

    @Override
    public Map<String, WaypointGroupImpl> decodeGroups(CompoundTag data) {
        Map<String, WaypointGroupImpl> groups = new LinkedHashMap<>();
        data.keySet().forEach(guid -> {
            // A value that is not a compound is read as an empty one, and any entry for which
            // decodeGroup returns null is left out.
            WaypointGroupImpl g = WaypointHandler.decodeGroup(data.getCompound(guid).orElseGet(CompoundTag::new));
            if (g != null) groups.put(guid, g);
        });
        return groups;
    }

    @Override
    public CompoundTag encodeGroups(Collection<WaypointGroupImpl> groups) {
        CompoundTag tag = new CompoundTag();
        // A group that fails to encode is dropped without error, whereas a waypoint that fails to
        // encode throws.
        groups.forEach(g -> WaypointGroupCodecs.V1_WAYPOINT_GROUP_CODEC.encodeStart(NbtOps.INSTANCE, g).result().ifPresent(t -> tag.put(g.getGuid(), t)));
        return tag;
    }

    @Override
    public Map<String, WaypointImpl> decodeWaypoints(CompoundTag data) {
        Map<String, WaypointImpl> waypoints = new LinkedHashMap<>();
        data.keySet().forEach(guid -> {
            WaypointImpl wp = decodeWaypoint(data.get(guid));
            if (wp != null) waypoints.put(guid, wp);
        });
        return waypoints;
    }

    @Override
    public CompoundTag encodeWaypoints(Collection<WaypointImpl> waypoints) {
        CompoundTag tag = new CompoundTag();
        // Each waypoint is stored under its own guid, so of two waypoints sharing a guid only the
        // last one is kept.
        waypoints.forEach(wp -> tag.put(wp.getGuid(), encodeWaypoint(wp)));
        return tag;
    }

    @Override
    public void save(boolean forceDirty) {
        if (!forceDirty && !isDirty()) {
            return;
        }
        try {
            // Creates any missing parent folders before the write.
            file.getParentFile().mkdirs();
            NbtIo.writeCompressed(data, file.toPath());
            // The dirty flag is cleared only after a successful write. On failure it stays set and
            // the IOException is rethrown unchecked.
            setDirty(false);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public Map<String, WaypointGroupImpl> getGroups() {
        // A missing groups compound gives an empty map, and the same holds for waypoints below.
        return decodeGroups(data.getCompound(GROUPS).orElseGet(CompoundTag::new));
    }

    @Override
    public Map<String, WaypointImpl> getWaypoints() {
        return decodeWaypoints(data.getCompound(WAYPOINTS).orElseGet(CompoundTag::new));
    }

    @Override
    public WaypointImpl decodeWaypoint(Tag compound) {
        return WaypointCodecs.V1_WAYPOINT_CODEC.parse(NbtOps.INSTANCE, compound).result().orElse(null);
    }

    @Override
    public Tag encodeWaypoint(WaypointImpl waypoint) {
        return WaypointCodecs.V1_WAYPOINT_CODEC.encodeStart(NbtOps.INSTANCE, waypoint).getOrThrow();
    }

    @Override
    public WaypointImpl copyWaypoint(WaypointImpl waypoint) {
        // Returns a plain WaypointImpl copy, not a ClientWaypointImpl.
        return new WaypointImpl(waypoint);
    }
}
