// Stand-in for Fabric API: a small working replacement written for this project.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerLoginPacketListenerImpl;

public final class ServerLoginConnectionEvents {

    /** A connection starts logging in; listeners may send it login queries. */
    public static final Event<QueryStart> QUERY_START = new Event<>(listeners -> (handler, server, sender, synchronizer) ->
            listeners.forEach(listener -> listener.onLoginStart(handler, server, sender, synchronizer)));

    private ServerLoginConnectionEvents() {}

    @FunctionalInterface
    public interface QueryStart {
        void onLoginStart(ServerLoginPacketListenerImpl handler, MinecraftServer server, PacketSender sender,
                          ServerLoginNetworking.LoginSynchronizer synchronizer);
    }
}
