// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.server.network;

import net.minecraft.network.chat.Component;

/** A connection still logging in; it ends with the first reason it is disconnected for. */
public class ServerLoginPacketListenerImpl {

    private Component disconnectReason;

    public void disconnect(Component reason) {
        if (disconnectReason == null) {
            disconnectReason = reason;
        }
    }

    /** Null while the connection may still join. */
    public Component disconnectReason() {
        return disconnectReason;
    }
}
