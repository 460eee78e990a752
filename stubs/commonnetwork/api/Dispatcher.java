// Stand-in for the networking library's Dispatcher (sends packets to a player or to the server), which cannot be had here.
package commonnetwork.api;

import net.minecraft.server.level.ServerPlayer;

public class Dispatcher {
    /** Server to client: the player receives the packet's bytes. */
    public static <T> void sendToClient(T packet, ServerPlayer player) {
        // Delivered within this call, over no connection.
        Network.receive(Network.getChannel(packet.getClass()), Network.encode(packet), commonnetwork.networking.data.Side.CLIENT, player);
    }

    /** Client to server, from the local client's player. */
    public static <T> void sendToServer(T packet) {
        ServerPlayer player = Network.getLocalClient();
        if (player == null) throw new IllegalStateException("No client is connected");
        Network.sendFromPlayer(player, packet);
    }
}
