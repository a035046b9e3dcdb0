/*
 * Checks server-side inscribing in three steps: parsing a typed request into a name and a level,
 * working out rarity and the level, tablet and top-level costs from an enchantment, and planning
 * the inscription of an item from tablets and the player's literacy. The tablet items are
 * registered once before all the tests, and ModConfig is reset after each test because one test
 * raises the over-enchant bonus.
 */
package dev.dorrabex.reworkedenchanting.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.dorrabex.reworkedenchanting.EnchantmentDialects;
import dev.dorrabex.reworkedenchanting.ModConfig;
import dev.dorrabex.reworkedenchanting.ReworkedEnchanting;
import dev.dorrabex.reworkedenchanting.cipher.Dialect;
import dev.dorrabex.reworkedenchanting.item.ModItems;
import dev.dorrabex.reworkedenchanting.literacy.Literacy;
import dev.dorrabex.reworkedenchanting.literacy.LiteracyTest;

import java.nio.file.Path;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InscribingTest {

    @BeforeAll
    static void registerTablets() {
        ModItems.register();
    }

    @AfterEach
    void resetConfig() {
        ModConfig.resetToDefaults();
    }

    @Test
    void requestsTakeRomanOrArabicLevelsAfterTheName() {
        // The name is trimmed and lowercased, and a trailing Roman numeral up to x or an Arabic
        // number becomes the level.
        assertEquals(new Inscribing.Request("fire protection", 4), Inscribing.parse("  Fire Protection IV "));
        assertEquals(new Inscribing.Request("fire protection", 4), Inscribing.parse("fire protection 4"));
        // With no level given, the level defaults to 1.
        assertEquals(new Inscribing.Request("mending", 1), Inscribing.parse("mending"));
        assertEquals(new Inscribing.Request("sharpness", 10), Inscribing.parse("sharpness x"));
        // Past ten is no numeral, so it is part of the name.
        assertEquals(new Inscribing.Request("unbreaking xi", 1), Inscribing.parse("unbreaking xi"));
        // The parser does not check range, so "-2" comes through as level -2 and a later step has
        // to reject it.
        assertEquals(new Inscribing.Request("looting", -2), Inscribing.parse("looting -2"));
    }

    @Test
    void costsFollowRarityAndTheTopLevelTheOverEnchantBonus(@TempDir Path dir) throws Exception {
        MinecraftServer server = new MinecraftServer(dir, 1L, List.of());
        Enchantment sharpness = Inscribing.find(server, "sharpness").value();
        Enchantment thorns = Inscribing.find(server, "thorns").value();
        Enchantment mending = Inscribing.find(server, "mending").value();
        assertEquals(3, Inscribing.rarity(sharpness));
        assertEquals(30, Inscribing.rarity(thorns));
        assertEquals(15, Inscribing.rarity(mending));
        // Sharpness has rarity 3, so level 4 costs 3 × 4 = 12 levels.
        assertEquals(12, Inscribing.levelCost(sharpness, 4));
        assertEquals(List.of(1, 2, 3), List.of(Inscribing.tabletCost(sharpness), Inscribing.tabletCost(mending),
                Inscribing.tabletCost(thorns)));
        assertEquals(List.of(7, 5, 1), List.of(Inscribing.maxInscribableLevel(sharpness),
                Inscribing.maxInscribableLevel(thorns), Inscribing.maxInscribableLevel(mending)));
        ModConfig.overEnchantBonus = 10;
        // Raising the bonus to 10 lifts the top level for thorns from 5 to 10.
        assertEquals(10, Inscribing.maxInscribableLevel(thorns));
    }

    @Test
    void aTypedRequestIsPlannedOnlyWhenEverythingItNeedsIsThere(@TempDir Path dir) throws Exception {
        MinecraftServer server = new MinecraftServer(dir, 8L, List.of());
        ServerPlayer player = new ServerPlayer(server);
        List<Dialect> required = EnchantmentDialects.requiredDialects(ReworkedEnchanting.scriptSeed(server), "fire_protection");
        Map<Dialect, ItemStack> tablets = new EnumMap<>(Dialect.class);
        for (Dialect dialect : required) {
            // One tablet for each dialect the name needs; the letter 'k' is an arbitrary choice.
            tablets.put(dialect, new ItemStack(ModItems.runeTablet(dialect, 'k'), 1));
        }
        ItemStack helmet = new ItemStack(Items.DIAMOND_HELMET, 1);
        // With tablets present but nothing learnt, the plan is empty because the player cannot
        // read the name.
        assertTrue(Inscribing.plan(player, helmet, tablets, "fire protection iv").isEmpty(), "unreadable");

        // The test changes the Literacy object that the store hands back, and the next plan sees
        // those changes.
        Literacy literacy = LiteracyStore.of(server).get(player.getUUID());
        required.forEach(dialect -> LiteracyTest.learnAll(literacy, ReworkedEnchanting.script(server, dialect)));
        Inscribing.Inscription inscription = Inscribing.plan(player, helmet, tablets, "Fire Protection IV").orElseThrow();
        Holder<Enchantment> fireProtection = Inscribing.find(server, "fire protection");
        // The plan works on a copy: the result carries level 4, while the helmet passed in stays
        // unenchanted.
        assertEquals(4, inscription.result().getEnchantments().getLevel(fireProtection));
        assertEquals(0, helmet.getEnchantments().getLevel(fireProtection));
        // The cost is 6 per level for each required dialect; with two dialects, level 4 costs 6 ×
        // 4 × 2 = 48.
        assertEquals(6 * 4 * required.size(), inscription.levelCost());
        // One tablet is used for each required dialect.
        assertEquals(required.size(), inscription.tabletCost().size());
        assertEquals("fire protection", inscription.name());

        // Level vii lies above fire protection's inscribable top, so the plan is refused.
        assertTrue(Inscribing.plan(player, helmet, tablets, "fire protection vii").isEmpty(), "past the top level");
        assertTrue(Inscribing.plan(player, helmet, tablets, "fireproof").isEmpty(), "no such name");
        assertTrue(Inscribing.plan(player, helmet, tablets, " ").isEmpty(), "blank");
        assertTrue(Inscribing.plan(player, new ItemStack(Items.BOW, 1), tablets, "fire protection").isEmpty(), "not for bows");
        assertTrue(Inscribing.plan(player, helmet, Map.of(), "fire protection").isEmpty(), "no tablets");
        ItemStack protectedHelmet = helmet.copy();
        protectedHelmet.enchant(server.registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
                .get(Identifier.withDefaultNamespace("protection")).orElseThrow(), 1);
        // A helmet that already has protection cannot take fire protection, because the two are
        // mutually exclusive.
        assertTrue(Inscribing.plan(player, protectedHelmet, tablets, "fire protection").isEmpty(), "excluded by protection");
        // An item that already has fire protection IV refuses a lower level.
        assertTrue(Inscribing.plan(player, inscription.result(), tablets, "fire protection iii").isEmpty(), "no higher");
    }
}
