// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS, PLAYERS
}
