package journeymap.common.network.handler;

import journeymap.common.network.packets.ClientPermissionsPacket;
import journeymap.common.network.packets.HandshakePacket;
import journeymap.common.network.packets.WaypointAvailableScopesPacket;
import journeymap.common.network.packets.WaypointCrudResponsePacket;
import journeymap.common.network.packets.WaypointNotificationPacket;
import journeymap.common.network.packets.WaypointPushPacket;
import journeymap.common.network.packets.WaypointScopeResponsePacket;
import journeymap.common.network.packets.WaypointSettingsResponsePacket;
import journeymap.common.network.packets.WaypointShareTargetsResponsePacket;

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
}
