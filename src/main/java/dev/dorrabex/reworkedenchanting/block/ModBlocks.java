package dev.dorrabex.reworkedenchanting.block;

import dev.dorrabex.reworkedenchanting.ReworkedEnchanting;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

/**
 * The registry for Reworked Enchanting's blocks. The block's {@link ResourceKey} and its
 * {@link BlockItem}'s key are both derived from {@link ReworkedEnchanting#id}, so they always agree.
 */
public final class ModBlocks {

    /** The Inscribing Table block. */
    public static InscribingTableBlock inscribingTable;

    private ModBlocks() {}

    /** Registers every block and the items that accompany it. */
    public static void register() {
        // The key is built first because setId must hand the block properties the same key it is
        // registered under. The lightLevel function reads LIT, so InscribingTableBlock must
        // declare LIT among its state properties.
        ResourceKey<Block> inscribingTableKey =
                ResourceKey.create(Registries.BLOCK, ReworkedEnchanting.id("inscribing_table"));
        // This field stays null until register() runs, so nothing may read it earlier.
        inscribingTable = Registry.register(
                BuiltInRegistries.BLOCK,
                inscribingTableKey,
                new InscribingTableBlock(
                        BlockBehaviour.Properties.of()
                                .setId(inscribingTableKey)
                                .mapColor(MapColor.DEEPSLATE)
                                .requiresCorrectToolForDrops()
                                .strength(3.5f, 6.0f)
                                .sound(SoundType.DEEPSLATE_BRICKS)
                                // Gives off light only while lit.
                                .lightLevel(state -> state.getValue(InscribingTableBlock.LIT) ? 8 : 0)));

        // The item key reuses the block's path. useBlockDescriptionPrefix then names the item with
        // the block's translation key, so one name serves both.
        ResourceKey<Item> inscribingTableItemKey =
                ResourceKey.create(Registries.ITEM, ReworkedEnchanting.id("inscribing_table"));
        // The item is registered after the block because BlockItem needs the registered block
        // instance.
        Registry.register(
                BuiltInRegistries.ITEM,
                inscribingTableItemKey,
                new BlockItem(inscribingTable, new Item.Properties()
                        .setId(inscribingTableItemKey)
                        .useBlockDescriptionPrefix()));
    }
}
