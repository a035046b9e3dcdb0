// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** Values by id, in registration order. */
public class Registry<T> {

    private final ResourceKey<Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<Registry<T>> key) {
        this.key = key;
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        if (registry.byId.containsKey(key.identifier())) {
            throw new IllegalStateException("Duplicate registration: " + key.identifier());
        }
        Holder.Reference<V> holder = new Holder.Reference<>(key, value);
        registry.byId.put(key.identifier(), holder);
        registry.byValue.put(value, holder);
        return value;
    }

    public ResourceKey<Registry<T>> key() {
        return key;
    }

    public Stream<Holder.Reference<T>> listElements() {
        return byId.values().stream();
    }

    public Optional<Holder.Reference<T>> get(Identifier id) {
        return Optional.ofNullable(byId.get(id));
    }

    /** The id a value was registered under, or null. */
    public Identifier getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? null : holder.key().identifier();
    }
}
