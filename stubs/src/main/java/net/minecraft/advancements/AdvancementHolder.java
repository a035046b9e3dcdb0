// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.advancements;

import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** A loaded advancement: its id, its title and the names of its criteria. */
public record AdvancementHolder(Identifier id, Component title, Set<String> criteria) {}
