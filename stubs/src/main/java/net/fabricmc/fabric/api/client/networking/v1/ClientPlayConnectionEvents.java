// Stand-in for Fabric API: a small working replacement written for this project.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

public final class ClientPlayConnectionEvents {

    /** The client has left the world it was playing in. */
    public static final Event<Disconnect> DISCONNECT = new Event<>(listeners -> (handler, client) ->
            listeners.forEach(listener -> listener.onPlayDisconnect(handler, client)));

    private ClientPlayConnectionEvents() {}

    @FunctionalInterface
    public interface Disconnect {
        /** {@code handler} stands for the client's connection, which the stand-in does not model. */
        void onPlayDisconnect(Object handler, Minecraft client);
    }
}
