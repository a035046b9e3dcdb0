// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {

    T value();

    Optional<ResourceKey<T>> unwrapKey();

    /** A registered value together with the key it was registered under. */
    record Reference<T>(ResourceKey<T> key, T value) implements Holder<T> {
        @Override
        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.of(key);
        }
    }
}
