/*
 * Creates and registers the tablet items for every Dialect and keeps per-dialect lookups to them.
 * register() must run once before any getter: it fills the three maps, and until then each getter
 * returns null and runeTablet throws. For each dialect it registers 26 rune tablets named
 * rune_tablet_<id>_<letter> and two stone tablets: stone_tablet_<id> teaching 4 lessons and
 * stone_tablet_<id>_old teaching 2. That makes 28 items per dialect.
 */
package dev.dorrabex.reworkedenchanting.item;

import dev.dorrabex.reworkedenchanting.ReworkedEnchanting;
import dev.dorrabex.reworkedenchanting.cipher.Dialect;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * All rune-tablet and stone-tablet items, per {@link Dialect}. Each dialect gets 26
 * rune tablets (one per letter) plus two stone-tablet tiers:
 * <ul>
 *   <li><b>Weathered stone tablet</b> - grants up to
 *       {@link #WEATHERED_STONE_TABLET_RUNES} unread lessons.</li>
 *   <li><b>Stone tablet</b> - grants up to {@link #STONE_TABLET_RUNES} unread lessons.</li>
 * </ul>
 * They are registered for every dialect.
 */
public final class ModItems {

    /** Unread lessons a stone tablet teaches. */
    public static final int STONE_TABLET_RUNES = 4;
    /** Unread lessons a weathered stone tablet teaches. */
    public static final int WEATHERED_STONE_TABLET_RUNES = 2;

    /**
     * Keyed by dialect, then by lowercase letter 'a' to 'z'; the inner maps are unmodifiable
     * copies.
     */
    private static final Map<Dialect, Map<Character, RuneTabletItem>> RUNE_TABLETS = new EnumMap<>(Dialect.class);
    private static final Map<Dialect, StoneTabletItem> STONE_TABLETS = new EnumMap<>(Dialect.class);
    private static final Map<Dialect, StoneTabletItem> WEATHERED_STONE_TABLETS = new EnumMap<>(Dialect.class);

    private ModItems() {
    }

    public static void register() {
        for (Dialect dialect : Dialect.values()) {
            Map<Character, RuneTabletItem> tablets = new LinkedHashMap<>();
            // Char arithmetic walks the 26 lowercase letters, and each letter is both part of the
            // registry name and the tablet's carving.
            for (char letter = 'a'; letter <= 'z'; letter++) {
                String name = "rune_tablet_" + dialect.id() + "_" + letter;
                ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, ReworkedEnchanting.id(name));
                RuneTabletItem tablet = new RuneTabletItem(
                        new Item.Properties().setId(key).stacksTo(16).rarity(Rarity.UNCOMMON),
                        dialect, letter);
                // The instance returned by Registry.register is the one stored, cast back so
                // callers keep the tablet type.
                tablets.put(letter, (RuneTabletItem) Registry.register(BuiltInRegistries.ITEM, key, tablet));
            }
            // Map.copyOf stores an unmodifiable copy, and the copy's iteration order is not
            // specified.
            RUNE_TABLETS.put(dialect, Map.copyOf(tablets));
            STONE_TABLETS.put(dialect, registerStoneTablet("stone_tablet_" + dialect.id(),
                    dialect, STONE_TABLET_RUNES, Rarity.RARE));
            // The weathered tier uses the stone tablet's name plus an _old suffix and differs only
            // in its lesson count, 2 instead of 4.
            WEATHERED_STONE_TABLETS.put(dialect, registerStoneTablet("stone_tablet_" + dialect.id() + "_old",
                    dialect, WEATHERED_STONE_TABLET_RUNES, Rarity.RARE));
        }
    }

    /**
     * Shared by both stone-tablet tiers: it sets stacks of 4 and the given rarity, and passes
     * runes through as the number of lessons the tablet grants.
     */
    private static StoneTabletItem registerStoneTablet(String name, Dialect dialect, int runes, Rarity rarity) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, ReworkedEnchanting.id(name));
        StoneTabletItem tablet = new StoneTabletItem(
                new Item.Properties().setId(key).stacksTo(4).rarity(rarity), dialect, runes);
        return (StoneTabletItem) Registry.register(BuiltInRegistries.ITEM, key, tablet);
    }

    public static Map<Character, RuneTabletItem> runeTablets(Dialect dialect) {
        return RUNE_TABLETS.get(dialect);
    }

    /**
     * Upper-case input is folded, so 'Q' finds the 'q' tablet; any character outside 'a' to 'z'
     * yields null.
     */
    public static RuneTabletItem runeTablet(Dialect dialect, char letter) {
        return RUNE_TABLETS.get(dialect).get(Character.toLowerCase(letter));
    }

    public static StoneTabletItem stoneTablet(Dialect dialect) {
        return STONE_TABLETS.get(dialect);
    }

    public static StoneTabletItem weatheredStoneTablet(Dialect dialect) {
        return WEATHERED_STONE_TABLETS.get(dialect);
    }
}
