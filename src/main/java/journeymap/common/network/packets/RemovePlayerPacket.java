package journeymap.common.network.packets;

import commonnetwork.networking.data.PacketContext;
import commonnetwork.networking.data.Side;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server -> Client: a player is no longer shown.
 */
public class RemovePlayerPacket {
    public static final Identifier CHANNEL = Identifier.fromNamespaceAndPath("journeymap", "remove_player");
    public static final StreamCodec<RegistryFriendlyByteBuf, RemovePlayerPacket> STREAM_CODEC = StreamCodec.ofMember(RemovePlayerPacket::encode, RemovePlayerPacket::new);

    private final UUID playerId;

    public RemovePlayerPacket(UUID playerId) {
        this.playerId = playerId;
    }

    public RemovePlayerPacket(RegistryFriendlyByteBuf buf) {
        this.playerId = buf.readUUID();
    }

    public static CustomPacketPayload.Type<CustomPacketPayload> type() {
        return new CustomPacketPayload.Type<>(CHANNEL);
    }

    public UUID getPlayerId() {
        return playerId;
    }

    public void encode(RegistryFriendlyByteBuf buf) {
        buf.writeUUID(playerId);
    }

    public static void handle(PacketContext<RemovePlayerPacket> ctx) {
        // Registered so that both ends know the channel; nothing in this part acts on it yet.
    }
}
