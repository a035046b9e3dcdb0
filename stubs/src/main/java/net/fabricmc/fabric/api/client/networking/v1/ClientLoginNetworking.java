// Stand-in for Fabric API: a small working replacement written for this project.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.Identifier;

public final class ClientLoginNetworking {

    private static final Map<Identifier, LoginQueryRequestHandler> RECEIVERS = new HashMap<>();

    private ClientLoginNetworking() {}

    public static boolean registerGlobalReceiver(Identifier channel, LoginQueryRequestHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    /** This client's answer to a login query, or null when nothing here understands the channel. */
    public static FriendlyByteBuf answer(Minecraft client, Identifier channel, FriendlyByteBuf query) {
        LoginQueryRequestHandler receiver = RECEIVERS.get(channel);
        return receiver == null ? null : receiver.receive(client, null, query, listener -> { }).join();
    }

    @FunctionalInterface
    public interface LoginQueryRequestHandler {
        /** {@code handler} and {@code listenerAdder} stand for parts of a network stack the stand-in does not have. */
        CompletableFuture<FriendlyByteBuf> receive(Minecraft client, Object handler, FriendlyByteBuf buf,
                                                   Consumer<Object> listenerAdder);
    }
}
