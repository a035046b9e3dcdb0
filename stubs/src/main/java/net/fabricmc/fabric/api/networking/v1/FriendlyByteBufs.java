// Stand-in for Fabric API: a small working replacement written for this project.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;

public final class FriendlyByteBufs {

    private FriendlyByteBufs() {}

    public static FriendlyByteBuf empty() {
        return new FriendlyByteBuf(Unpooled.buffer());
    }
}
