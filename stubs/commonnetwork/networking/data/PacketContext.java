// Stand-in for the networking library's PacketContext (a received packet, its side and sender), which cannot be had here.
package commonnetwork.networking.data;

import net.minecraft.server.level.ServerPlayer;

/** The sender is the player who sent it on the server side, null on the client side. */
public record PacketContext<T>(T message, Side side, ServerPlayer sender) {
}
