// Stand-in for Fabric API: a small working replacement written for this project.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {

    private ServerPlayNetworking() {}

    /** Writes the payload with its registered codec and sends the bytes down the player's connection. */
    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        StreamCodec<FriendlyByteBuf, CustomPacketPayload> codec =
                PayloadTypeRegistry.clientboundPlay().codec(payload.type().id());
        FriendlyByteBuf bytes = FriendlyByteBufs.empty();
        codec.encode(bytes, payload);
        player.connection.send(payload.type().id(), bytes);
    }
}
