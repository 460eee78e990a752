/*
 * Registers each packet type of the mod with the common network library in a single chained call.
 * Each registration binds four pieces taken from the packet class itself: the type identifier from
 * its static type() method, the class object, its static STREAM_CODEC that writes the packet to
 * and reads it from the network buffer, and its static handle method that runs when the packet
 * arrives. The class keeps no state of its own, so the registrations live only inside the library
 * after init has run.
 */
package journeymap.common.network;

import commonnetwork.api.Network;

import journeymap.common.network.packets.ChunkOverlayPacket;
import journeymap.common.network.packets.ClientPermissionsPacket;
import journeymap.common.network.packets.CommonPacket;
import journeymap.common.network.packets.GlobalWaypointVisibilityPacket;
import journeymap.common.network.packets.HandshakePacket;
import journeymap.common.network.packets.MultiplayerOptionsPacket;
import journeymap.common.network.packets.RemovePlayerPacket;
import journeymap.common.network.packets.ServerAdminRequestPropPacket;
import journeymap.common.network.packets.ServerAdminSavePropPacket;
import journeymap.common.network.packets.ServerPlayerLocationPacket;
import journeymap.common.network.packets.TeleportPacket;
import journeymap.common.network.packets.WaypointAvailableScopesPacket;
import journeymap.common.network.packets.WaypointCrudRequestPacket;
import journeymap.common.network.packets.WaypointCrudResponsePacket;
import journeymap.common.network.packets.WaypointNotificationPacket;
import journeymap.common.network.packets.WaypointPacket;
import journeymap.common.network.packets.WaypointPushPacket;
import journeymap.common.network.packets.WaypointQueryPacket;
import journeymap.common.network.packets.WaypointScopeRequestPacket;
import journeymap.common.network.packets.WaypointScopeResponsePacket;
import journeymap.common.network.packets.WaypointSettingsResponsePacket;
import journeymap.common.network.packets.WaypointSettingsUpdatePacket;
import journeymap.common.network.packets.WaypointShareOperationPacket;
import journeymap.common.network.packets.WaypointShareTargetsResponsePacket;
import journeymap.common.network.packets.WorldIdPacket;

/**
 * Static holder with no fields and no instances used; its single entry point is init.
 */
public class PacketManager {
    /**
     * Performs every registration in one statement, so a packet type either gets all four pieces
     * bound here or is not registered by this method at all.
     */
    public static void init() {

        // Each link in this chain calls registerPacket on the value returned by the previous link,
        // which is what lets the twenty-five registrations be written as one expression. To add a
        // packet, import its class and append one more link in the same shape, passing its type(),
        // class, STREAM_CODEC and handle, and keep the semicolon only after the last link. The
        // codec and the handler must belong to the same class as the type id, since the library
        // uses that id to pick the codec that decodes incoming bytes and the handler that receives
        // the decoded object.
        Network.registerPacket(ServerAdminRequestPropPacket.type(), ServerAdminRequestPropPacket.class, ServerAdminRequestPropPacket.STREAM_CODEC, ServerAdminRequestPropPacket::handle).
                registerPacket(ServerAdminSavePropPacket.type(), ServerAdminSavePropPacket.class, ServerAdminSavePropPacket.STREAM_CODEC, ServerAdminSavePropPacket::handle).
                registerPacket(ClientPermissionsPacket.type(), ClientPermissionsPacket.class, ClientPermissionsPacket.STREAM_CODEC, ClientPermissionsPacket::handle).
                registerPacket(ServerPlayerLocationPacket.type(), ServerPlayerLocationPacket.class, ServerPlayerLocationPacket.STREAM_CODEC, ServerPlayerLocationPacket::handle).
                registerPacket(TeleportPacket.type(), TeleportPacket.class, TeleportPacket.STREAM_CODEC, TeleportPacket::handle).
                registerPacket(MultiplayerOptionsPacket.type(), MultiplayerOptionsPacket.class, MultiplayerOptionsPacket.STREAM_CODEC, MultiplayerOptionsPacket::handle).
                registerPacket(ChunkOverlayPacket.type(), ChunkOverlayPacket.class, ChunkOverlayPacket.STREAM_CODEC, ChunkOverlayPacket::handle).
                registerPacket(RemovePlayerPacket.type(), RemovePlayerPacket.class, RemovePlayerPacket.STREAM_CODEC, RemovePlayerPacket::handle).
                registerPacket(CommonPacket.type(), CommonPacket.class, CommonPacket.STREAM_CODEC, CommonPacket::handle).
                registerPacket(WorldIdPacket.type(), WorldIdPacket.class, WorldIdPacket.STREAM_CODEC, WorldIdPacket::handle).
                registerPacket(WaypointPacket.type(), WaypointPacket.class, WaypointPacket.STREAM_CODEC, WaypointPacket::handle).
                registerPacket(HandshakePacket.type(), HandshakePacket.class, HandshakePacket.STREAM_CODEC, HandshakePacket::handle).
                registerPacket(WaypointScopeRequestPacket.type(), WaypointScopeRequestPacket.class, WaypointScopeRequestPacket.STREAM_CODEC, WaypointScopeRequestPacket::handle).
                registerPacket(WaypointScopeResponsePacket.type(), WaypointScopeResponsePacket.class, WaypointScopeResponsePacket.STREAM_CODEC, WaypointScopeResponsePacket::handle).
                registerPacket(WaypointCrudRequestPacket.type(), WaypointCrudRequestPacket.class, WaypointCrudRequestPacket.STREAM_CODEC, WaypointCrudRequestPacket::handle).
                registerPacket(WaypointCrudResponsePacket.type(), WaypointCrudResponsePacket.class, WaypointCrudResponsePacket.STREAM_CODEC, WaypointCrudResponsePacket::handle).
                registerPacket(WaypointPushPacket.type(), WaypointPushPacket.class, WaypointPushPacket.STREAM_CODEC, WaypointPushPacket::handle).
                registerPacket(WaypointAvailableScopesPacket.type(),  WaypointAvailableScopesPacket.class, WaypointAvailableScopesPacket.STREAM_CODEC, WaypointAvailableScopesPacket::handle ).
                registerPacket(WaypointShareTargetsResponsePacket.type(),  WaypointShareTargetsResponsePacket.class, WaypointShareTargetsResponsePacket.STREAM_CODEC, WaypointShareTargetsResponsePacket::handle ).
                registerPacket(WaypointShareOperationPacket.type(),  WaypointShareOperationPacket.class, WaypointShareOperationPacket.STREAM_CODEC, WaypointShareOperationPacket::handle ).
                registerPacket(WaypointNotificationPacket.type(),  WaypointNotificationPacket.class, WaypointNotificationPacket.STREAM_CODEC, WaypointNotificationPacket::handle ).
                registerPacket(WaypointSettingsResponsePacket.type(),  WaypointSettingsResponsePacket.class, WaypointSettingsResponsePacket.STREAM_CODEC, WaypointSettingsResponsePacket::handle ).
                registerPacket(WaypointSettingsUpdatePacket.type(),  WaypointSettingsUpdatePacket.class, WaypointSettingsUpdatePacket.STREAM_CODEC, WaypointSettingsUpdatePacket::handle ).
                registerPacket(GlobalWaypointVisibilityPacket.type(),  GlobalWaypointVisibilityPacket.class, GlobalWaypointVisibilityPacket.STREAM_CODEC, GlobalWaypointVisibilityPacket::handle ).
                registerPacket(WaypointQueryPacket.type(), WaypointQueryPacket.class, WaypointQueryPacket.STREAM_CODEC, WaypointQueryPacket::handle);
    }
}
