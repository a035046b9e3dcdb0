/*
 * Checks the server side by playing whole sessions through Game. It covers items registered on
 * load, join, the handshake, tablets teaching literacy, inscribing at a table, operator and config
 * commands, loot-chest tablets, advancements, and literacy kept across a restart. Each test builds
 * its typed lines, runs one session in a fresh process, then matches printed lines exactly or
 * counts lines with a given prefix. Where the expected text depends on the world, the test derives
 * it from the same script seed the server uses, via Game.scriptSeed, so the session and the
 * assertion agree.
 */
package dev.dorrabex.reworkedenchanting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.dorrabex.reworkedenchanting.cipher.Dialect;
import dev.dorrabex.reworkedenchanting.lexicon.Vocabulary;
import dev.dorrabex.reworkedenchanting.lexicon.WorldScript;
import dev.dorrabex.reworkedenchanting.literacy.Literacy;
import dev.dorrabex.reworkedenchanting.literacy.ScriptReader;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The server jobs, typed into the start. */
class ServerJobsTest {

    /**
     * Each test gets its own world directory; the restart test plays two sessions in the same one,
     * so the second reads what the first left there.
     */
    @TempDir
    Path dir;

    @Test
    void loadRegistersTheTableAndEveryDialectsTablets() throws Exception {
        // One table, plus for each of the three dialects 26 rune tablets and two stone tablets: 1
        // + 3 × 28 = 85 gives.
        List<String> gives = new ArrayList<>(List.of("/give reworked-enchanting:inscribing_table"));
        for (Dialect dialect : Dialect.values()) {
            for (char letter = 'a'; letter <= 'z'; letter++) {
                gives.add("/give reworked-enchanting:rune_tablet_" + dialect.id() + "_" + letter);
            }
            gives.add("/give reworked-enchanting:stone_tablet_" + dialect.id());
            gives.add("/give reworked-enchanting:stone_tablet_" + dialect.id() + "_old");
        }
        Game game = Game.play(dir, gives).has("[main] INFO reworked-enchanting - Reworked Enchanting loaded")
                .has("Gave 1 [Inscribing Table] to Player").has("Gave 1 [End Rune Tablet (Z)] to Player")
                .has("Gave 1 [Weathered Nether Stone Tablet] to Player");
        assertEquals(85, game.count("Gave 1 ["));
        // No give in the session may print an error.
        assertEquals(0, game.count("[error]"));
    }

    @Test
    void joinHandsTheClientTheDerivedScriptSeedAndTheLiteracy() throws Exception {
        // The seed the server derives from world seed 42, so sharpness's dialect and its unread
        // form match what the session prints.
        long seed = Game.scriptSeed(dir);
        Dialect dialect = EnchantmentDialects.requiredDialects(seed, "sharpness").get(0);
        // The glyph text a reader who knows nothing sees, which the tooltip must show once the
        // scripts are forgotten.
        String unread = ScriptReader.readEnchantmentMixed(seed, List.of(dialect), d -> WorldScript.derive(seed, d),
                "sharpness", 1, new Literacy()).flatten();
        // Sharpness is written in the overworld or the nether, so both are learned to make the
        // inscription succeed either way, then both are forgotten.
        Game.play(dir, Game.lines(Game.atTableHolding("minecraft:diamond_sword"), "/gamemode creative",
                        "/rescript everything", "/rescript everything nether", "/rescript inscribe sharpness", "inv",
                        "/rescript forget", "/rescript forget nether", "inv"))
                .has("  sharpness 1")
                .has("  {reworked-enchanting:script_" + dialect.id() + "|" + Game.shown(unread) + "}");
    }

    @Test
    void aRuneTabletTeachesOneLessonUntilNothingIsLeft() throws Exception {
        // Two Q tablets: the first use teaches a lesson and takes one tablet; once everything is
        // known, the second use teaches nothing and takes none.
        Game game = Game.play(dir, "/give reworked-enchanting:rune_tablet_overworld_q 2", "use", "inv",
                        "/rescript everything", "use", "inv")
                .has("[sound] minecraft:block.amethyst_block.chime").has("[advancement] First Rune")
                .has("[overlay] There is nothing left to learn in the overworld script.");
        // Only the first use taught a lesson.
        assertEquals(1, game.count("You learned "));
        // Taken once, kept when there was nothing to learn.
        assertEquals(2, game.count("slot 0: Overworld Rune Tablet (Q) (main hand)"));
    }

    @Test
    void stoneTabletsTeachUpToTheirRunesAndSayWhenTheyRunDry() throws Exception {
        // With every letter and all ten level marks taught, and logogram_fraction at 0, the null
        // marks are what the stone tablets have left to teach.
        List<String> lines = new ArrayList<>(List.of("/rescript config set logogram_fraction 0",
                "/rescript letter abcdefghijklmnopqrstuvwxyz"));
        for (int level = 1; level <= 10; level++) {
            lines.add("/rescript level " + level);
        }
        // Ten null marks are left: 4, 4, then the last 2.
        lines.addAll(List.of("/give reworked-enchanting:stone_tablet_overworld 3", "use", "use", "use", "inv",
                "/rescript forget", "/give reworked-enchanting:stone_tablet_overworld_old", "use", "inv"));
        // A used stone tablet is gone, so an inventory check can come up empty.
        Game game = Game.play(dir, lines).has("The tablet had nothing more to teach you.").has("The inventory is empty.");
        // Across both runs, two uses teach four lessons and two teach two.
        assertEquals(2, game.count("The stone tablet teaches you 4 lessons:"));
        assertEquals(2, game.count("The stone tablet teaches you 2 lessons:"));
        assertEquals(1, game.count("The tablet had nothing more to teach you."));
        // At least ten null-mark lines, since each of the ten is listed when it is taught in the
        // first run.
        assertTrue(game.count("  a null mark") >= 10);
        // What the two-lesson tablet teaches begins with a null mark.
        assertEquals("  a null mark", game.after("The stone tablet teaches you 2 lessons:"));
    }

    @Test
    void statusReportsADialectAndUnknownDialectsMeanTheOverworld() throws Exception {
        // Letters are learned in the nether only. NETHER in capitals still names the nether, and
        // the unknown xyz falls back to the overworld.
        Game game = Game.play(dir, "/rescript letter ab nether", "/rescript", "/rescript status NETHER",
                        "/rescript status xyz")
                .has("  known    a b").has("  rank     illiterate");
        // The line after the nether heading is its letter count: 2 of 26.
        assertEquals("  letters  2/26", game.after("nether script"));
        // The plain /rescript and the unknown xyz both report the overworld, which knows no
        // letters.
        assertEquals(2, game.count("overworld script"));
        assertEquals(2, game.count("  letters  0/26"));
    }

    @Test
    void codexListsWhatIsKnownAndItsButtonsCopyTextAndImage() throws Exception {
        // Three letters plus one level mark make the 4 known. 62 is 26 letters, 10 level marks, 10
        // null marks and the 16 word symbols counted in the advancement test.
        Game.play(dir, "/rescript letter abc", "/rescript level 3", "/rescript codex", "click [Copy text]",
                        "click [Copy image]")
                .has("Codex: overworld  illiterate (4/62)").has("Letters 3/26").has("Level marks 1/10")
                .has("  nothing yet").has("[Copy text]   [Copy image]")
                .has("[copied] Reworked Enchanting codex - overworld").has("LEVEL MARKS: 3")
                .has("[Open screenshots folder]");
        // Copy image saved exactly one screenshot.
        try (var shots = Files.list(dir.resolve("screenshots"))) {
            assertEquals(1, shots.count());
        }
    }

    @Test
    void inscribeWritesAtATableForItsCostsAndRefusesWithAReason() throws Exception {
        // Sharpness's dialect in this world, which names the tablet spent and appears in the
        // refusal text.
        Dialect dialect = EnchantmentDialects.requiredDialects(Game.scriptSeed(dir), "sharpness").get(0);
        // The console line fails for not being a player, the next for standing away from any
        // table, and the one after placing the table for an empty hand.
        List<String> lines = new ArrayList<>(List.of("console /rescript inscribe sharpness", "/rescript inscribe sharpness",
                "/give reworked-enchanting:inscribing_table", "use", "/rescript inscribe sharpness"));
        // Items 2 to 5 of atTableHolding: the sword and the three tablet stacks, skipping the
        // table already placed.
        lines.addAll(Game.atTableHolding("minecraft:diamond_sword").subList(2, 6));
        // A misspelled name fails and the first tab offers nothing before learning. iii then fails
        // with 0 levels; /xp 10 pays 9 for iii and leaves 1; IV fails at 12; creative writes 4.
        lines.addAll(List.of("/rescript inscribe sharpest", "tab /rescript inscribe sha", "/rescript inscribe sharpness",
                "/rescript everything", "/rescript everything nether", "tab /rescript inscribe sha",
                "/rescript inscribe sharpness iii", "/xp 10", "/rescript inscribe sharpness iii",
                "/rescript inscribe sharpness IV", "/gamemode creative", "/rescript inscribe sharpness 4", "inv"));
        // The cost grows by 3 a level: 9 for level 3, 12 for level 4. Suggestions reach 7, the top
        // level of 5 plus the default over_enchant_bonus of 2. Tablets follow the sword from slot
        // 1 in dialect order, so the spent stack sits at the dialect's ordinal plus one.
        Game.play(dir, lines)
                .has("[error] Only a player can inscribe.")
                .has("[error] You need to be standing at an inscribing table.")
                .has("[block] reworked-enchanting:inscribing_table at 1 64 0 [lit=false] light 0")
                .has("[error] Hold the item you want to write on.")
                .has("[error] No enchantment is called that.")
                .has("[suggestions] ")
                .has("[error] You cannot write that. Either you cannot read it yet in every dialect it needs ("
                        + dialect.id() + "), this item will not take it, or you are short on rune tablets.")
                .has("[suggestions] sharpness, sharpness 2, sharpness 3, sharpness 4, sharpness 5, sharpness 6, sharpness 7")
                .has("[error] That costs 9 levels; you have 0.")
                .has("Written: sharpness 3  (-9 levels, -1 " + dialect.id() + ")")
                .has("[block] reworked-enchanting:inscribing_table at 1 64 0 [lit=true] light 8")
                .has("[sound] minecraft:block.amethyst_block.resonate")
                .has("[error] That costs 12 levels; you have 1.")
                .has("Written: sharpness 4  (-12 levels, -1 " + dialect.id() + ")")
                .has("  sharpness 4")
                // Creative paid nothing: one tablet gone, from the survival inscription.
                .has("slot " + (dialect.ordinal() + 1) + ": " + (dialect == Dialect.OVERWORLD ? "Overworld" : "Nether")
                        + " Rune Tablet (A) x4");
    }

    @Test
    void operatorsTeachAndForgetPartsOfADialectAndOthersCannot() throws Exception {
        // The lowest id among this world's word symbols, so the same symbol is chosen on each run.
        List<String> symbols = WorldScript.derive(Game.scriptSeed(dir), Dialect.OVERWORLD).logograms().logogramTermIds();
        String symbol = Collections.min(symbols);
        // aB3a yields two new letters; 3 and the repeated a add none. Then come bad and good
        // symbols, an out-of-range level and null mark, misspelled dialects, forgetting the
        // overworld and statuses. After deop, the player tries the same commands again.
        Game game = Game.play(dir, "/rescript letter aB3a", "tab /rescript symbol ", "/rescript symbol nothing",
                        "/rescript symbol of", "/rescript symbol " + symbol, "/rescript level 11", "/rescript level 4 nether",
                        "/rescript null 10", "/rescript null 9", "/rescript everything end", "/rescript letter b nethr",
                        "/rescript forget ends", "/rescript forget",
                        "/rescript status", "/rescript status nether", "/rescript status end", "deop",
                        "tab /rescript ", "/rescript letter a", "/rescript status")
                .has("Learned 2 new letter(s).")
                .has("[suggestions] " + symbols.stream().sorted(String.CASE_INSENSITIVE_ORDER).collect(Collectors.joining(", ")))
                .has("[error] No such term: nothing")
                .has("[error] This world spells \"of\" out rather than symbolising it, so there is no symbol to learn. "
                        + "Crack its letters instead.")
                .has("Learned the symbol for \"" + Vocabulary.byId(symbol).text() + "\".")
                .has("[error] Integer must not be more than 10, found 11").has("Learned the mark for level 4.")
                .has("[error] This dialect only has 10 null marks (0-9).").has("Learned null mark 9.")
                .has("Learned the entire end script.").has("[error] No such dialect: nethr")
                .has("[error] No such dialect: ends").has("Forgot the overworld script.")
                .has("  rank     archivist").has("[suggestions] codex, inscribe, status")
                .has("[error] Incorrect argument for command");
        // Third line after the nether heading: its levels, one of ten, from level 4 nether.
        assertEquals("  levels   1/10", game.out().get(game.out().indexOf("nether script") + 3));
        // Zero letters shows three times: for the forgotten overworld, for the nether, whose
        // misspelled letter command failed, and for the overworld again after deop, where letter a
        // is refused.
        assertEquals(3, game.count("  letters  0/26"));
    }

    @Test
    void configListsSetsWithinBoundsAndResetsAndTheValuesTakeEffect() throws Exception {
        // Sets a value out of range and then in range, and shifts a grand chance. It forces both
        // stone tablets into chests and checks respiration's offers with the bonus at 0. Finally
        // it requires the mod, resets, and lists.
        Game game = Game.play(dir, "/rescript config", "/rescript config set over_enchant_bonus 11",
                        "/rescript config set over_enchant_bonus 0", "/rescript config set grand_chance_of_two 50",
                        "/rescript config set stone_tablet_chance 1", "/rescript config set weathered_stone_tablet_chance 1",
                        "/reload", "/loot chests/end_city_treasure", "/rescript everything",
                        "slot 8", "tab /rescript inscribe respiration",
                        "/rescript config set require_mod_to_join true", "/rescript config reset", "/rescript config list")
                .has("[error] Integer must not be more than 10, found 11").has("over_enchant_bonus set.")
                .has("This reshuffles vocabulary/grand-enchantment assignment for any world seed re-derived after this "
                        + "point. Safe before players have started learning a world; risky afterward -- see ModConfig.")
                .has("Run /reload for this to apply to chests generated from now on.")
                .has("Found 1 [End Stone Tablet]").has("Found 1 [Weathered End Stone Tablet]")
                // Respiration's top level is 3; with no bonus, nothing above it is offered.
                .has("[suggestions] respiration 2, respiration 3")
                .has("Applies to the next connection onward -- players already online are unaffected.")
                .has("Config reset to defaults.");
        // The seven lines after the last config heading, which come from the list printed after
        // the reset.
        List<String> list = game.out().subList(game.out().lastIndexOf("Reworked Enchanting config") + 1,
                game.out().lastIndexOf("Reworked Enchanting config") + 8);
        // The reset brought the bonus back from 0 to 2 and the join requirement back to false.
        assertEquals("  over_enchant_bonus             2", list.get(5));
        assertEquals("  require_mod_to_join            false", list.get(6));
        // Every value stands in one column.
        assertEquals(1, list.stream().map(line -> line.lastIndexOf(' ')).distinct().count(), list::toString);
        // One heading each from /rescript config and /rescript config list.
        assertEquals(2, game.count("Reworked Enchanting config"));
    }

    @Test
    void chestsGainTheirDimensionsTabletsAndDataPackTablesAreLeftAlone() throws Exception {
        // A data pack replaces the dungeon table with a lone bow; it must yield that bow with no
        // tablet added.
        Path table = dir.resolve("world/datapacks/pack/data/minecraft/loot_table/chests/simple_dungeon.json");
        Files.createDirectories(table.getParent());
        Files.writeString(table, "{\"pools\": [{\"rolls\": 1, \"entries\": [{\"type\": \"minecraft:item\", \"name\": \"minecraft:bow\"}]}]}");
        // At chance 1, every chest that gets stone tablets gives both a plain and a weathered one.
        List<String> lines = new ArrayList<>(List.of("/rescript config set stone_tablet_chance 1",
                "/rescript config set weathered_stone_tablet_chance 1", "/reload"));
        lines.addAll(Collections.nCopies(5, "/loot chests/stronghold_library"));
        lines.addAll(List.of("/loot chests/bastion_treasure", "/loot chests/end_city_treasure", "/loot chests/ancient_city",
                "/loot chests/nether_bridge",
                "/loot chests/village/village_weaponsmith", "/loot chests/simple_dungeon"));
        Game game = Game.play(dir, lines).has("The chest is empty.").has("Found 1 [Bow]");
        // Stone tablets only from each dimension's richest chest: the library, the bastion, the end city.
        assertEquals(5, game.count("Found 1 [Overworld Stone Tablet]"));
        assertEquals(1, game.count("Found 1 [Nether Stone Tablet]"));
        assertEquals(1, game.count("Found 1 [End Stone Tablet]"));
        // Seven weathered tablets: five from the library, one from the bastion and one from the
        // end city.
        assertEquals(7, game.count("Found 1 [Weathered "));
        Pattern rich = Pattern.compile("Found [123] \\[Overworld Rune Tablet \\([A-Z]\\)]");
        // The library always gives 1-3 of one tablet; the ancient city, also rich, at its chance.
        long tablets = game.out().stream().filter(line -> rich.matcher(line).matches()).count();
        // Five library rolls give five matches, and the ancient city adds a sixth when its chance
        // comes up.
        assertTrue(tablets == 5 || tablets == 6, game.out()::toString);
        assertTrue(game.out().stream().anyMatch(line -> line.matches("Found [123] \\[End Rune Tablet \\([A-Z]\\)]")));
    }

    @Test
    void theHandshakeTurnsAwayClientsWithoutTheModOnlyWhenRequired() throws Exception {
        // A vanilla client gets in while the mod is optional; once it is required, only the modded
        // client does.
        Game.play(dir, "join vanilla", "/rescript config set require_mod_to_join true", "join vanilla", "join modded")
                .has("[join] the vanilla client was let in")
                .has("[disconnect] This server requires the Reworked Enchanting mod to join.")
                .has("[join] the modded client was let in");
    }

    @Test
    void advancementsAreGrantedForTabletLessonsAndInscriptions() throws Exception {
        // Nether and end are learned in full and the overworld in everything but its word symbols,
        // so four stone tablets finish it; the grand protection then needs all three scripts.
        List<String> lines = new ArrayList<>(List.of("/rescript everything nether", "/rescript everything end"));
        lines.addAll(Game.allButSymbols());
        // Sixteen word symbols are left, four to a stone tablet.
        lines.addAll(List.of("/give reworked-enchanting:stone_tablet_overworld 4", "use", "use", "use", "use",
                "/rescript config set grand_chance_of_three 100"));
        lines.addAll(Game.atTableHolding("minecraft:diamond_helmet"));
        lines.addAll(List.of("/gamemode creative", "/rescript inscribe protection"));
        Game game = Game.play(dir, lines);
        for (String title : List.of("First Rune", "A Word in One Stroke", "Cracked", "Fluent", "Polyglot", "Scribe",
                "Grand Inscription")) {
            // Each advancement is granted exactly once.
            assertEquals(1, game.count("[advancement] " + title), title);
        }
        // First Rune comes before any other advancement.
        assertEquals("[advancement] First Rune", game.out().stream().filter(l -> l.startsWith("[advancement]")).findFirst().orElseThrow());
    }

    @Test
    void literacyIsKeptAcrossARestart() throws Exception {
        // The first session learns x, y, z and the end level 2 mark, then stops.
        Game.play(dir, "/rescript letter xyz", "/rescript level 2 end");
        // A second process in the same directory must still know those letters.
        Game game = Game.play(dir, "/rescript status", "/rescript status end").has("  known    x y z");
        // Third line after the end heading: levels 1/10, from the single level mark learned.
        assertEquals("  levels   1/10", game.out().get(game.out().indexOf("end script") + 3));
    }
}
