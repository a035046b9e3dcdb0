// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {

    public static final SoundEvent AMETHYST_BLOCK_CHIME =
            new SoundEvent(Identifier.withDefaultNamespace("block.amethyst_block.chime"));
    public static final SoundEvent AMETHYST_BLOCK_RESONATE =
            new SoundEvent(Identifier.withDefaultNamespace("block.amethyst_block.resonate"));

    private SoundEvents() {}
}
