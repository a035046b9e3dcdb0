// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.network.chat;

import net.minecraft.resources.Identifier;

public interface FontDescription {

    /** A font defined by a resource of that id. */
    record Resource(Identifier id) implements FontDescription {}
}
