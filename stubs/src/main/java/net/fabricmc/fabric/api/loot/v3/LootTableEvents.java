// Stand-in for Fabric API: a small working replacement written for this project.
package net.fabricmc.fabric.api.loot.v3;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public final class LootTableEvents {

    /** A loot table is being built; listeners may add pools before it is. */
    public static final Event<Modify> MODIFY = new Event<>(listeners -> (key, builder, source, registries) ->
            listeners.forEach(listener -> listener.modifyLootTable(key, builder, source, registries)));

    private LootTableEvents() {}

    @FunctionalInterface
    public interface Modify {
        void modifyLootTable(ResourceKey<LootTable> key, LootTable.Builder tableBuilder, LootTableSource source,
                             RegistryAccess registries);
    }
}
