// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.world.level.block;

public final class SoundType {

    public static final SoundType DEEPSLATE_BRICKS = new SoundType();

    private SoundType() {}
}
