package journeymap.client.waypoint;

import com.mojang.serialization.Codec;

import journeymap.api.v2.common.waypoint.Waypoint;
import journeymap.common.codecs.WaypointCodecs;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointImpl;

import net.minecraft.world.phys.Vec3;

/**
 * A waypoint as the client holds it.
 */
public class ClientWaypointImpl extends WaypointImpl {
    /** The same NBT shape the server and the waypoints file use. */
    public static final Codec<ClientWaypointImpl> CODEC = WaypointCodecs.V1_WAYPOINT_CODEC.xmap(ClientWaypointImpl::new, wp -> wp);

    /** A client copy of a waypoint made by this mod (a {@link WaypointImpl}). */
    public ClientWaypointImpl(Waypoint waypoint) {
        super((WaypointImpl) waypoint);
    }

    public WaypointGroupImpl getGroup() {
        return WaypointGroupStore.getInstance().get(groupId);
    }

    public Vec3 getPosition() {
        return new Vec3(x, y, z);
    }

    /** The text a chat line carries, which {@link WaypointParser#parse} reads back. */
    public String toChatString() {
        return "[name:\"" + name.replace("\\", "\\\\").replace("\"", "\\\"") + "\", x:" + x + ", y:" + y + ", z:" + z + ", dim:" + primaryDimension + "]";
    }
}
