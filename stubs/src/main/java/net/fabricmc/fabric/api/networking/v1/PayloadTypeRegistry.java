// Stand-in for Fabric API: a small working replacement written for this project.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** The codec each payload type is written and read with; both ends look it up here. */
public final class PayloadTypeRegistry {

    private static final PayloadTypeRegistry CLIENTBOUND_PLAY = new PayloadTypeRegistry();

    private final Map<Identifier, StreamCodec<? super FriendlyByteBuf, ? extends CustomPacketPayload>> codecs = new HashMap<>();

    private PayloadTypeRegistry() {}

    /** Payloads the server sends to clients while playing. */
    public static PayloadTypeRegistry clientboundPlay() {
        return CLIENTBOUND_PLAY;
    }

    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
                                                         StreamCodec<? super FriendlyByteBuf, T> codec) {
        if (codecs.putIfAbsent(type.id(), codec) != null) {
            throw new IllegalArgumentException("Payload type " + type.id() + " is already registered");
        }
    }

    /** The codec of a payload id; throws if the id was never registered. */
    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> StreamCodec<FriendlyByteBuf, T> codec(Identifier id) {
        StreamCodec<? super FriendlyByteBuf, ? extends CustomPacketPayload> codec = codecs.get(id);
        if (codec == null) {
            throw new IllegalArgumentException("Payload type " + id + " is not registered");
        }
        return (StreamCodec<FriendlyByteBuf, T>) codec;
    }
}
