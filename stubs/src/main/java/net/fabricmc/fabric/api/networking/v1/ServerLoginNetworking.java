// Stand-in for Fabric API: a small working replacement written for this project.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerLoginPacketListenerImpl;

public final class ServerLoginNetworking {

    private static final Map<Identifier, LoginQueryResponseHandler> RECEIVERS = new HashMap<>();

    private ServerLoginNetworking() {}

    public static boolean registerGlobalReceiver(Identifier channel, LoginQueryResponseHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    /**
     * Called by the connection with a client's answer to a query on {@code channel}: its bytes, or
     * null when the client did not understand the channel.
     */
    public static void handleResponse(MinecraftServer server, ServerLoginPacketListenerImpl handler, Identifier channel,
                                      FriendlyByteBuf answer, PacketSender responseSender) {
        LoginQueryResponseHandler receiver = RECEIVERS.get(channel);
        if (receiver != null) {
            receiver.receive(server, handler, answer != null, answer, future -> { }, responseSender);
        }
    }

    @FunctionalInterface
    public interface LoginQueryResponseHandler {
        void receive(MinecraftServer server, ServerLoginPacketListenerImpl handler, boolean understood,
                     FriendlyByteBuf buf, LoginSynchronizer synchronizer, PacketSender responseSender);
    }

    /** Holds the login open until the given work is done; the stand-in's logins finish at once. */
    @FunctionalInterface
    public interface LoginSynchronizer {
        void waitFor(Future<?> future);
    }
}
