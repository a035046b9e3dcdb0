/*
 * Checks how a WorldScript for the End dialect at seed 77 lays its extra symbols into the glyph
 * pool after the 26 cipher letters: logograms first, then level marks, then null marks, with no
 * symbol used twice. It also checks how the configured logogram fraction changes that layout, how
 * text is split into tokens, and how an inscription is padded to the script's width. ModConfig is
 * static state, so it is reset after every test, because the second test changes logogramFraction.
 */
package dev.dorrabex.reworkedenchanting.lexicon;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.dorrabex.reworkedenchanting.ModConfig;
import dev.dorrabex.reworkedenchanting.cipher.Dialect;
import dev.dorrabex.reworkedenchanting.cipher.GlyphPool;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LexiconTest {

    private static final long SEED = 77L;

    /**
     * JUnit builds a new instance for each test method, so this script is derived with the default
     * config, which the previous test's reset has restored.
     */
    private final WorldScript script = WorldScript.derive(SEED, Dialect.END);

    @AfterEach
    void resetConfig() {
        ModConfig.resetToDefaults();
    }

    @Test
    void logogramsLevelMarksAndNullMarksTakeSuccessivePoolSlots() {
        char[] pool = GlyphPool.derive(SEED, Dialect.END);
        LogogramSet logograms = script.logograms();
        // 45 terms at 0.35 is 15.75, so 16; "of" and "the" are too short ever to be drawn.
        assertEquals(16, logograms.size());
        assertFalse(logograms.isLogogram("of") || logograms.isLogogram("the"));
        Set<Integer> glyphs = new HashSet<>();
        // The set starts with the 26 letter slots, so every later add that returns true proves
        // that a symbol reuses neither a letter nor an earlier symbol.
        for (int i = 0; i < 26; i++) {
            glyphs.add((int) pool[i]);
        }
        for (String id : logograms.logogramTermIds()) {
            assertEquals(id, logograms.termForSymbol(logograms.symbolFor(id)));
            LogogramSet.Span span = logograms.spanFor(id);
            String covered = logograms.coveredText(id);
            // A logogram covers a run of 4 to 9 characters inside one word, never across a space.
            assertTrue(span.length() >= 4 && span.length() <= 9 && !covered.contains(" "), id + " " + covered);
            assertEquals(Vocabulary.byId(id).text().substring(span.start(), span.start() + span.length()), covered);
            assertTrue(glyphs.add(logograms.symbolFor(id)));
        }
        for (int level = 1; level <= LevelMarks.MAX_LEVEL; level++) {
            int symbol = script.levelMarks().symbolFor(level);
            // Level marks take the slots just after the 16 logograms: level 1 is pool[42] and
            // level 10 is pool[51].
            assertEquals(pool[26 + 16 + level - 1], symbol);
            assertEquals(level, script.levelMarks().levelForSymbol(symbol));
            assertTrue(glyphs.add(symbol));
        }
        // A level past the top, or a symbol that is not a level mark, gives -1 rather than
        // throwing.
        assertEquals(-1, script.levelMarks().symbolFor(11));
        assertEquals(-1, script.levelMarks().levelForSymbol('a' - 1));
        for (int index = 0; index < NullMarks.COUNT; index++) {
            assertEquals(index, script.nullMarks().indexOfSymbol(script.nullMarks().symbolAt(index)));
            assertTrue(glyphs.add(script.nullMarks().symbolAt(index)));
        }
        // Looking up a level mark among the logograms must give null, because each symbol belongs
        // to only one kind.
        assertNull(logograms.termForSymbol(script.levelMarks().symbolFor(1)));
    }

    @Test
    void logogramCountFollowsTheConfiguredFractionAndTheWidthTheLongestName() {
        ModConfig.logogramFraction = 1.0;
        WorldScript every = WorldScript.derive(SEED, Dialect.END);
        // Every term with a run of four letters: all but "of" and "the".
        assertEquals(43, every.logograms().size());
        // With 43 logograms the script still has 10 null marks, the same count that the fraction
        // test in LiteracyTest assumes when it counts a script's symbols.
        assertEquals(10, every.nullMarks().size());
        ModConfig.logogramFraction = 0.0;
        WorldScript none = WorldScript.derive(SEED, Dialect.END);
        assertEquals(0, none.logograms().size());
        // "projectile protection" written letter for letter is the longest name.
        assertEquals(20, none.nullMarks().width());
    }

    @Test
    void tokenizingMatchesWholeLogogramsAndCollapsesDoubledLetters() {
        // Picks a single-word term (an id without an underscore), so that the logogram's span lies
        // inside one word of the text.
        String termId = script.logograms().logogramTermIds().stream()
                .filter(id -> !id.contains("_")).findFirst().orElseThrow();
        String text = Vocabulary.byId(termId).text();
        LogogramSet.Span span = script.logograms().spanFor(termId);
        List<WorldScript.Token> tokens = script.tokenize(text);
        assertEquals(1, tokens.stream().filter(WorldScript.Token::isLogogram).count());
        assertTrue(script.write(text).contains(new String(Character.toChars(script.logograms().symbolFor(termId)))));
        // Each letter token stands for "repeats" characters, so those counts plus the logogram's
        // span together cover the whole text.
        assertEquals(text.length() - span.length(),
                tokens.stream().filter(token -> !token.isLogogram()).mapToInt(WorldScript.Token::repeats).sum());
        // Inside a longer word it is no logogram.
        assertTrue(script.tokenize("x" + text).stream().noneMatch(WorldScript.Token::isLogogram));
        List<WorldScript.Token> letters = WorldScript.tokenizeLetters("Llama");
        // "Llama" gives four tokens, because "Ll" collapses into one token with repeats 2 even
        // though the case differs; the token keeps the first character, 'L', as its literal.
        assertEquals(List.of(2, 1, 1, 1), letters.stream().map(WorldScript.Token::repeats).toList());
        assertEquals('L', letters.get(0).literal());
    }

    @Test
    void inscriptionPlanPadsToTheWidthWithoutRepeatingAFillerInARow() {
        int width = script.nullMarks().width();
        int[] plan = script.inscriptionPlan("mending", 7);
        assertEquals(width, plan.length);
        // The count of -1 slots equals the glyph count passed in; every other slot holds a
        // null-mark index.
        assertEquals(7, Arrays.stream(plan).filter(slot -> slot == -1).count());
        for (int i = 1; i < plan.length; i++) {
            // Fails only when two neighbouring filler slots hold the same index; -1 slots may sit
            // side by side.
            assertFalse(plan[i] >= 0 && plan[i] == plan[i - 1], Arrays.toString(plan));
        }
        assertArrayEquals(plan, script.inscriptionPlan("mending", 7));
        // When the glyph count is larger than the width, the plan grows to that count and holds no
        // filler at all.
        int[] full = script.inscriptionPlan("anything", width + 2);
        assertEquals(width + 2, full.length);
        assertTrue(Arrays.stream(full).allMatch(slot -> slot == -1));
    }
}
