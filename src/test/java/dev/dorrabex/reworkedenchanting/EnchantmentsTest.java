/*
 * Checks, in-process against the bootstrapped enchantment registry, how EnchantmentDialects picks
 * each enchantment's dialects from a seed. It also checks how ReadableEnchantments lists what can
 * be written on an item, given a world script and a literacy. Tests that change ModConfig's static
 * chances rely on the reset after each test, so no value carries into the next.
 */
package dev.dorrabex.reworkedenchanting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.dorrabex.reworkedenchanting.cipher.Dialect;
import dev.dorrabex.reworkedenchanting.lexicon.WorldScript;
import dev.dorrabex.reworkedenchanting.literacy.Literacy;
import dev.dorrabex.reworkedenchanting.literacy.LiteracyTest;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.LongStream;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class EnchantmentsTest {

    /**
     * A fixed seed keeps every seed-dependent assignment the same on each run.
     */
    private static final long SEED = 5150L;

    /**
     * A fresh registry for each test instance; holder looks enchantments up in it by vanilla id.
     */
    private final Registry<Enchantment> enchantments = Enchantments.bootstrap();

    /**
     * ModConfig's values are static fields that tests assign directly, so they must go back to
     * defaults after every test.
     */
    @AfterEach
    void resetConfig() {
        ModConfig.resetToDefaults();
    }

    private Holder<Enchantment> holder(String id) {
        return enchantments.get(Identifier.withDefaultNamespace(id)).orElseThrow();
    }

    @Test
    void dialectsComeFromTheCandidatesWithTheFirstOneHome() {
        // fire_aspect has a single candidate, which leaves no choice, while thorns may be written
        // in any of the three dialects.
        assertEquals(Set.of(Dialect.NETHER), EnchantmentDialects.candidates("fire_aspect"));
        assertEquals(EnumSet.allOf(Dialect.class), EnchantmentDialects.candidates("thorns"));
        // With SEED, infinity is written in the end dialect alone.
        assertEquals(List.of(Dialect.END), EnchantmentDialects.requiredDialects(SEED, "infinity"));
        // Over forty seeds, sharpness always gets exactly one dialect, lands in both the overworld
        // and the nether at least once, and lands nowhere else.
        Set<Dialect> picked = LongStream.range(0, 40)
                .mapToObj(seed -> EnchantmentDialects.requiredDialects(seed, "sharpness"))
                .peek(dialects -> assertEquals(1, dialects.size()))
                .map(dialects -> dialects.get(0)).collect(Collectors.toSet());
        assertEquals(Set.of(Dialect.OVERWORLD, Dialect.NETHER), picked);
        // The same seed and id give the same list on every call.
        assertEquals(EnchantmentDialects.requiredDialects(SEED, "sharpness"), EnchantmentDialects.requiredDialects(SEED, "sharpness"));
        // The home dialect is the first entry of the required list.
        assertEquals(EnchantmentDialects.requiredDialects(SEED, "mending").get(0), EnchantmentDialects.homeDialect(SEED, "mending"));
    }

    @Test
    void grandEnchantmentsRollHowManyDialectsTheyAreWrittenIn() {
        // At 100, a grand enchantment always rolls for three dialects, capped by how many
        // candidates it has.
        ModConfig.grandChanceOfThree = 100;
        assertEquals(EnumSet.allOf(Dialect.class), new HashSet<>(EnchantmentDialects.requiredDialects(SEED, "protection")));
        // Fortune has two candidates, so a roll for three gives two.
        assertEquals(2, EnchantmentDialects.requiredDialects(SEED, "fortune").size());
        // Not grand: always one.
        assertEquals(1, EnchantmentDialects.requiredDialects(SEED, "unbreaking").size());
        ModConfig.grandChanceOfThree = 0;
        ModConfig.grandChanceOfTwo = 100;
        // With three ruled out and two certain, mending is written in two distinct dialects.
        assertEquals(2, new HashSet<>(EnchantmentDialects.requiredDialects(SEED, "mending")).size());
        ModConfig.grandChanceOfTwo = 0;
        // With both chances at 0, even a grand enchantment gets one dialect.
        assertEquals(1, EnchantmentDialects.requiredDialects(SEED, "protection").size());
    }

    @Test
    void readableEnchantmentsAreTheLegibleOnesThatFitAboveTheCurrentLevel() {
        // The registry view ReadableEnchantments draws its enchantments from.
        RegistryAccess registries = new RegistryAccess(enchantments);
        WorldScript script = WorldScript.derive(SEED, Dialect.OVERWORLD);
        Literacy literacy = new Literacy();
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD, 1);
        // With an empty literacy nothing is legible, so nothing is offered.
        assertTrue(ReadableEnchantments.forItem(registries, script, literacy, sword).isEmpty());
        LiteracyTest.learnAll(literacy, script);
        // Maps each lexicon name, such as fire aspect with its space, to the levels offered for
        // it.
        Map<String, List<Integer>> readable = ReadableEnchantments.forItem(registries, script, literacy, sword).stream()
                .collect(Collectors.toMap(ReadableEnchantments.Readable::name, ReadableEnchantments.Readable::levels));
        assertEquals(List.of(1, 2, 3, 4, 5), readable.get("sharpness"));
        assertEquals(List.of(1, 2), readable.get("fire aspect"));
        // curse of vanishing is offered for a sword, while power is not.
        assertTrue(readable.containsKey("curse of vanishing") && !readable.containsKey("power"), readable::toString);
        // With sharpness 3 applied, only the levels above it are offered: 4 and 5.
        sword.enchant(holder("sharpness"), 3);
        readable = ReadableEnchantments.forItem(registries, script, literacy, sword).stream()
                .collect(Collectors.toMap(ReadableEnchantments.Readable::name, ReadableEnchantments.Readable::levels));
        assertEquals(List.of(4, 5), readable.get("sharpness"));
        // Once sharpness is on the sword, smite is no longer offered.
        assertTrue(!readable.containsKey("smite"), readable::toString);
        // An empty hand is offered everything it can read.
        assertEquals(42, ReadableEnchantments.forItem(registries, script, literacy, ItemStack.EMPTY).size());
    }
}
