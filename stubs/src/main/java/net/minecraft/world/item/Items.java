// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** The few vanilla items the stand-in has: things to enchant. */
public final class Items {

    public static final Item DIAMOND_SWORD = register("diamond_sword");
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe");
    public static final Item DIAMOND_HELMET = register("diamond_helmet");
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate");
    public static final Item DIAMOND_LEGGINGS = register("diamond_leggings");
    public static final Item DIAMOND_BOOTS = register("diamond_boots");
    public static final Item BOW = register("bow");
    public static final Item CROSSBOW = register("crossbow");
    public static final Item TRIDENT = register("trident");
    public static final Item FISHING_ROD = register("fishing_rod");
    public static final Item MACE = register("mace");

    private Items() {}

    private static Item register(String id) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(id));
        // Only the id and a stack size of 1 are set, whereas the game's versions of these items
        // also carry durability and their weapon, tool or armour components.
        return Registry.register(BuiltInRegistries.ITEM, key, new Item(new Item.Properties().setId(key).stacksTo(1)));
    }
}
