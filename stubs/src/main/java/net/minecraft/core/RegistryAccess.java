// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

/** The registries a server or client has loaded. */
public class RegistryAccess {

    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    public RegistryAccess(Registry<?>... registries) {
        for (Registry<?> registry : registries) {
            this.registries.put(registry.key(), registry);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<Registry<T>> key) {
        Registry<?> registry = registries.get(key);
        if (registry == null) {
            throw new IllegalStateException("Missing registry: " + key.identifier());
        }
        return (Registry<T>) registry;
    }
}
