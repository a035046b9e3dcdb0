// Stand-in for Fabric API: a small working replacement written for this project.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class ClientPlayNetworking {

    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {}

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type,
                                                                               PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    /** Called by the connection with a payload's bytes: read with the registered codec, handed to the receiver. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void handle(Minecraft client, Identifier id, FriendlyByteBuf bytes) {
        PlayPayloadHandler<T> receiver = (PlayPayloadHandler<T>) RECEIVERS.get(id);
        if (receiver != null) {
            T payload = PayloadTypeRegistry.clientboundPlay().<T>codec(id).decode(bytes);
            // Runs the receiver at once on the calling thread; Fabric runs play payload receivers
            // on the client's main thread.
            receiver.receive(payload, () -> client);
        }
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    @FunctionalInterface
    public interface Context {
        Minecraft client();
    }
}
