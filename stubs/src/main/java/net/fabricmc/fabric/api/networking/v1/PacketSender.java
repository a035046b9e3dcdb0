// Stand-in for Fabric API: a small working replacement written for this project.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.Identifier;

/** Sends raw bytes on a channel to the other end of a connection. */
public interface PacketSender {

    void sendPacket(Identifier channel, FriendlyByteBuf buf);
}
