// Stand-in for the networking library's packet registry and in-process transport, which cannot be had here.
package commonnetwork.api;

import commonnetwork.networking.PaperNetworkHandler;
import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/**
 * Packets are registered with their codec and handler. Sending encodes a packet to bytes, and
 * the receiving end decodes them and calls the handler. Client and server run in one process:
 * every packet sent to a player is kept in that player's inbox, and is also handled on the
 * client side when that player is the local client ({@link #setLocalClient}).
 */
public class Network {
    record Registration<T>(Identifier channel, Class<T> type, StreamCodec<RegistryFriendlyByteBuf, T> codec,
                           Consumer<PacketContext<T>> handler) {
    }

    private static final Map<Class<?>, Registration<?>> BY_CLASS = new ConcurrentHashMap<>();
    private static final Map<Identifier, Registration<?>> BY_CHANNEL = new ConcurrentHashMap<>();
    private static final Map<UUID, List<Object>> INBOX = new ConcurrentHashMap<>();
    private static PaperNetworkHandler handler;
    private static ServerPlayer localClient;

    public static <T> PacketRegistrar registerPacket(CustomPacketPayload.Type<? extends CustomPacketPayload> type, Class<T> packetClass,
                                                     StreamCodec<RegistryFriendlyByteBuf, T> codec, Consumer<PacketContext<T>> handler) {
        Registration<T> r = new Registration<>(type.id(), packetClass, codec, handler);
        BY_CLASS.put(packetClass, r);
        BY_CHANNEL.put(type.id(), r);
        return new PacketRegistrar();
    }

    /** The registrar returned by each registration, so that registrations chain. */
    public static class PacketRegistrar {
        public <T> PacketRegistrar registerPacket(CustomPacketPayload.Type<? extends CustomPacketPayload> type, Class<T> packetClass,
                                                  StreamCodec<RegistryFriendlyByteBuf, T> codec, Consumer<PacketContext<T>> handler) {
            return Network.registerPacket(type, packetClass, codec, handler);
        }
    }

    public static void setHandler(PaperNetworkHandler networkHandler) {
        handler = networkHandler;
    }

    public static boolean isRegistered(Class<?> packetClass) {
        return BY_CLASS.containsKey(packetClass);
    }

    public static Identifier getChannel(Class<?> packetClass) {
        return registration(packetClass).channel();
    }

    /** The player whose game client runs in this process, or null. */
    public static void setLocalClient(ServerPlayer player) {
        localClient = player;
    }

    public static ServerPlayer getLocalClient() {
        return localClient;
    }

    /** Everything sent to the player so far, decoded, in order. */
    public static List<Object> getReceived(UUID player) {
        return INBOX.computeIfAbsent(player, k -> new CopyOnWriteArrayList<>());
    }

    /** The decoded packets of that class sent to the player so far. */
    public static <T> List<T> getReceived(UUID player, Class<T> packetClass) {
        List<T> out = new ArrayList<>();
        getReceived(player).stream().filter(packetClass::isInstance).forEach(p -> out.add(packetClass.cast(p)));
        return out;
    }

    public static void clearReceived(UUID player) {
        getReceived(player).clear();
    }

    /** A remote client of that player sends the packet to the server (as bytes). */
    public static <T> void sendFromPlayer(ServerPlayer player, T packet) {
        receive(getChannel(packet.getClass()), encode(packet), Side.SERVER, player);
    }

    @SuppressWarnings("unchecked")
    static <T> byte[] encode(T packet) {
        Registration<T> r = (Registration<T>) registration(packet.getClass());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        r.codec().encode(buf, packet);
        byte[] bytes = new byte[buf.readableBytes()];
        buf.unwrap().readBytes(bytes);
        return bytes;
    }

    /**
     * Receives the bytes of a packet on one side: decodes them with the channel's codec and calls
     * its handler. On the server side the player is the sender; on the client side the receiver.
     */
    @SuppressWarnings("unchecked")
    public static void receive(Identifier channel, byte[] bytes, Side side, ServerPlayer player) {
        if (handler == null || !handler.isOpen()) throw new IllegalStateException("The network is not running");
        Registration<Object> r = (Registration<Object>) BY_CHANNEL.get(channel);
        if (r == null) throw new IllegalArgumentException("Unknown channel " + channel);
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(bytes));
        Object packet = r.codec().decode(buf);
        if (buf.readableBytes() > 0) throw new IllegalArgumentException("Packet " + channel + " has " + buf.readableBytes() + " bytes left over");
        if (side == Side.CLIENT) {
            getReceived(player.getUUID()).add(packet);
            // Only the local client handles what it receives. Other players' packets are just kept
            // in their inbox, whereas each real client would handle its own.
            if (player != localClient) return;
        }
        // Handled within the sending call and thread, with no network in between.
        r.handler().accept(new PacketContext<>(packet, side, side == Side.SERVER ? player : null));
    }

    private static Registration<?> registration(Class<?> packetClass) {
        Registration<?> r = BY_CLASS.get(packetClass);
        if (r == null) throw new IllegalArgumentException("Packet not registered: " + packetClass.getName());
        return r;
    }
}
