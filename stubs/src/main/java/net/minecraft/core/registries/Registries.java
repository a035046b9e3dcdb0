// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootTable;

public final class Registries {

    public static final ResourceKey<Registry<Block>> BLOCK = root("block");
    public static final ResourceKey<Registry<Item>> ITEM = root("item");
    public static final ResourceKey<Registry<Enchantment>> ENCHANTMENT = root("enchantment");
    public static final ResourceKey<Registry<LootTable>> LOOT_TABLE = root("loot_table");

    private Registries() {}

    private static <T> ResourceKey<Registry<T>> root(String path) {
        return new ResourceKey<>(Identifier.withDefaultNamespace("root"), Identifier.withDefaultNamespace(path));
    }
}
