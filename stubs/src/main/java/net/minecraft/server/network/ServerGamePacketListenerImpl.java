// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.server.network;

import java.util.function.BiConsumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/** A joined player's connection; custom payloads go straight to the client end. */
public class ServerGamePacketListenerImpl {

    public final ServerPlayer player;
    private final BiConsumer<Identifier, FriendlyByteBuf> client;

    public ServerGamePacketListenerImpl(ServerPlayer player, BiConsumer<Identifier, FriendlyByteBuf> client) {
        this.player = player;
        this.client = client;
    }

    public void send(Identifier payloadId, FriendlyByteBuf bytes) {
        client.accept(payloadId, bytes);
    }
}
