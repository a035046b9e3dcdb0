/*
 * Carries the world's script seed across the network as a single long in a custom payload. CODEC
 * pairs write with the private buffer constructor, and type() returns the TYPE registered under
 * "script_sync".
 */
package dev.dorrabex.reworkedenchanting.net;

import dev.dorrabex.reworkedenchanting.ReworkedEnchanting;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** The world's script seed. */
public record ScriptSyncPayload(long scriptSeed) implements CustomPacketPayload {

    public static final Type<ScriptSyncPayload> TYPE =
            new Type<>(ReworkedEnchanting.id("script_sync"));

    public static final StreamCodec<FriendlyByteBuf, ScriptSyncPayload> CODEC =
            CustomPacketPayload.codec(ScriptSyncPayload::write, ScriptSyncPayload::new);

    /**
     * Reads the one long that write emits; changing either side alone breaks decoding.
     */
    private ScriptSyncPayload(FriendlyByteBuf buf) {
        this(buf.readLong());
    }

    private void write(FriendlyByteBuf buf) {
        buf.writeLong(scriptSeed);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
