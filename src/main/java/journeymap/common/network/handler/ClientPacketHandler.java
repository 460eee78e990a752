package journeymap.common.network.handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import journeymap.common.network.packets.ClientPermissionsPacket;
import journeymap.common.network.packets.HandshakePacket;
import journeymap.common.network.packets.ServerAdminSavePropPacket;
import journeymap.common.network.packets.WaypointAvailableScopesPacket;
import journeymap.common.network.packets.WaypointCrudResponsePacket;
import journeymap.common.network.packets.WaypointNotificationPacket;
import journeymap.common.network.packets.WaypointPushPacket;
import journeymap.common.network.packets.WaypointScopeResponsePacket;
import journeymap.common.network.packets.WaypointSettingsResponsePacket;
import journeymap.common.network.packets.WaypointShareTargetsResponsePacket;
import journeymap.common.properties.AddonServerProperties;
import journeymap.common.properties.PropertiesManager;

/**
 * Applies the server's packets on the client. Seam for the client side, which fills these in.
 */
public class ClientPacketHandler {
    public void onHandshake(HandshakePacket packet) {
    }

    public void onClientPermissions(ClientPermissionsPacket packet) {
    }

    public void onAvailableScopes(WaypointAvailableScopesPacket packet) {
    }

    public void onWaypointScopeResponse(WaypointScopeResponsePacket packet) {
    }

    public void onWaypointCrudResponse(WaypointCrudResponsePacket packet) {
    }

    public void onWaypointPush(WaypointPushPacket packet) {
    }

    public void onWaypointNotification(WaypointNotificationPacket packet) {
    }

    public void onWaypointShareTargets(WaypointShareTargetsResponsePacket packet) {
    }

    public void onWaypointSettingsResponse(WaypointSettingsResponsePacket packet) {
    }

    /** The server's addon options (by mod id) as last sent to this admin, for the options screen. */
    public static final Map<String, AddonServerProperties> SERVER_ADDON_PROPERTIES = new ConcurrentHashMap<>();

    public void onServerAdminProperties(ServerAdminSavePropPacket packet) {
        String modId = PropertiesManager.addonModId(packet.getPayload());
        SERVER_ADDON_PROPERTIES.put(modId, AddonServerProperties.fromPayload(modId, packet.getPayload()));
    }
}
