// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) {}
