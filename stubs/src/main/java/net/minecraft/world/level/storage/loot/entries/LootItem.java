// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.world.level.storage.loot.entries;

import net.minecraft.world.item.Item;

public final class LootItem {

    private LootItem() {}

    public static LootPoolSingletonContainer.Builder<?> lootTableItem(Item item) {
        return new LootPoolSingletonContainer.Builder<>(item);
    }
}
