// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.resources;

import net.minecraft.core.Registry;

/** An id within one registry. */
public record ResourceKey<T>(Identifier registry, Identifier identifier) {

    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registryKey, Identifier id) {
        return new ResourceKey<>(registryKey.identifier(), id);
    }
}
