// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.world.item.enchantment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/** The vanilla enchantments a server loads: top level, weight, items and exclusive groups. */
public final class Enchantments {

    /** Enchantments in one group exclude each other. */
    private static final List<Set<String>> EXCLUSIVE = List.of(
            Set.of("protection", "fire_protection", "blast_protection", "projectile_protection"),
            Set.of("depth_strider", "frost_walker"),
            Set.of("sharpness", "smite", "bane_of_arthropods", "density", "breach"),
            Set.of("silk_touch", "fortune"),
            Set.of("infinity", "mending"),
            Set.of("multishot", "piercing"),
            Set.of("riptide", "loyalty"),
            Set.of("riptide", "channeling"));

    private Enchantments() {}

    /**
     * The enchantments are built here in code, whereas the game loads them from data packs, with
     * costs, slots and effects that these entries lack.
     */
    public static Registry<Enchantment> bootstrap() {
        List<Item> armor = List.of(Items.DIAMOND_HELMET, Items.DIAMOND_CHESTPLATE, Items.DIAMOND_LEGGINGS, Items.DIAMOND_BOOTS);
        List<Item> sword = List.of(Items.DIAMOND_SWORD);
        List<Item> weapon = List.of(Items.DIAMOND_SWORD, Items.MACE);
        List<Item> mace = List.of(Items.MACE);
        List<Item> mining = List.of(Items.DIAMOND_PICKAXE);
        List<Item> bow = List.of(Items.BOW);
        List<Item> crossbow = List.of(Items.CROSSBOW);
        List<Item> trident = List.of(Items.TRIDENT);
        List<Item> fishing = List.of(Items.FISHING_ROD);
        List<Item> all = List.of(Items.DIAMOND_SWORD, Items.DIAMOND_PICKAXE, Items.DIAMOND_HELMET, Items.DIAMOND_CHESTPLATE,
                Items.DIAMOND_LEGGINGS, Items.DIAMOND_BOOTS, Items.BOW, Items.CROSSBOW, Items.TRIDENT, Items.FISHING_ROD, Items.MACE);
        Registry<Enchantment> registry = new Registry<>(Registries.ENCHANTMENT);
        register(registry, "protection", 4, 10, armor);
        register(registry, "fire_protection", 4, 5, armor);
        register(registry, "blast_protection", 4, 2, armor);
        register(registry, "projectile_protection", 4, 5, armor);
        register(registry, "feather_falling", 4, 5, List.of(Items.DIAMOND_BOOTS));
        register(registry, "respiration", 3, 2, List.of(Items.DIAMOND_HELMET));
        register(registry, "aqua_affinity", 1, 2, List.of(Items.DIAMOND_HELMET));
        register(registry, "thorns", 3, 1, armor);
        register(registry, "depth_strider", 3, 2, List.of(Items.DIAMOND_BOOTS));
        register(registry, "frost_walker", 2, 2, List.of(Items.DIAMOND_BOOTS));
        register(registry, "soul_speed", 3, 1, List.of(Items.DIAMOND_BOOTS));
        register(registry, "swift_sneak", 3, 1, List.of(Items.DIAMOND_LEGGINGS));
        register(registry, "binding_curse", 1, 1, armor);
        register(registry, "sharpness", 5, 10, sword);
        register(registry, "smite", 5, 5, weapon);
        register(registry, "bane_of_arthropods", 5, 5, weapon);
        register(registry, "knockback", 2, 5, sword);
        register(registry, "fire_aspect", 2, 2, weapon);
        register(registry, "looting", 3, 2, sword);
        register(registry, "sweeping_edge", 3, 2, sword);
        register(registry, "density", 5, 5, mace);
        register(registry, "breach", 4, 2, mace);
        register(registry, "wind_burst", 3, 2, mace);
        register(registry, "efficiency", 5, 10, mining);
        register(registry, "silk_touch", 1, 1, mining);
        register(registry, "fortune", 3, 2, mining);
        register(registry, "unbreaking", 3, 5, all);
        register(registry, "mending", 1, 2, all);
        register(registry, "power", 5, 10, bow);
        register(registry, "punch", 2, 2, bow);
        register(registry, "flame", 1, 2, bow);
        register(registry, "infinity", 1, 1, bow);
        register(registry, "quick_charge", 3, 5, crossbow);
        register(registry, "multishot", 1, 2, crossbow);
        register(registry, "piercing", 4, 10, crossbow);
        register(registry, "loyalty", 3, 5, trident);
        register(registry, "impaling", 5, 2, trident);
        register(registry, "riptide", 3, 2, trident);
        register(registry, "channeling", 1, 1, trident);
        register(registry, "luck_of_the_sea", 3, 2, fishing);
        register(registry, "lure", 3, 2, fishing);
        register(registry, "vanishing_curse", 1, 1, all);
        return registry;
    }

    private static void register(Registry<Enchantment> registry, String id, int maxLevel, int weight, List<Item> items) {
        Set<String> excluded = new HashSet<>();
        for (Set<String> group : EXCLUSIVE) {
            if (group.contains(id)) {
                excluded.addAll(group);
            }
        }
        excluded.remove(id);
        Registry.register(registry, ResourceKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace(id)),
                new Enchantment("enchantment.minecraft." + id, maxLevel, weight, items, Set.copyOf(excluded)));
    }
}
