/*
 * Carries a player's Literacy across the network as one UTF string in a custom payload. CODEC
 * pairs write with the private buffer constructor, and type() returns the TYPE registered under
 * "literacy_sync".
 */
package dev.dorrabex.reworkedenchanting.net;

import dev.dorrabex.reworkedenchanting.ReworkedEnchanting;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** A player's Literacy, encoded as a string. */
public record LiteracySyncPayload(String encoded) implements CustomPacketPayload {

    public static final Type<LiteracySyncPayload> TYPE =
            new Type<>(ReworkedEnchanting.id("literacy_sync"));

    public static final StreamCodec<FriendlyByteBuf, LiteracySyncPayload> CODEC =
            CustomPacketPayload.codec(LiteracySyncPayload::write, LiteracySyncPayload::new);

    /**
     * Must read exactly what write puts down, one UTF string, or decoding falls out of step with
     * encoding.
     */
    private LiteracySyncPayload(FriendlyByteBuf buf) {
        this(buf.readUtf());
    }

    private void write(FriendlyByteBuf buf) {
        buf.writeUtf(encoded);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
