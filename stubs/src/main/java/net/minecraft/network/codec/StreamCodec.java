// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.network.codec;

/** Writes a value into a buffer and reads it back. */
public interface StreamCodec<B, V> {

    V decode(B buffer);

    void encode(B buffer, V value);
}
