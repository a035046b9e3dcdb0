/*
 * Checks how ScriptReader turns enciphered text into a Reading for a given Literacy, where known
 * symbols come out as plain text and unknown ones stay as glyphs in illegible segments. The tests
 * cover word breaks under both divisions, logograms, enchantment names carrying null and level
 * marks, names split over several dialects, per-dialect literacy and its rank thresholds, and
 * LiteracyCodec's string form and its lenient decoding. learnAll is public so that server tests
 * can give a player full literacy in a script.
 */
package dev.dorrabex.reworkedenchanting.literacy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.dorrabex.reworkedenchanting.cipher.Dialect;
import dev.dorrabex.reworkedenchanting.lexicon.Vocabulary;
import dev.dorrabex.reworkedenchanting.lexicon.WordDivision;
import dev.dorrabex.reworkedenchanting.lexicon.WorldScript;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

public class LiteracyTest {

    private static final long SEED = 991L;

    private final WorldScript script = WorldScript.derive(SEED, Dialect.OVERWORLD);
    private final ScriptReader reader = new ScriptReader(script);

    /**
     * Builds a Literacy that knows only the given letters, all in one dialect.
     */
    private static Literacy knowing(Dialect dialect, String letters) {
        Literacy literacy = new Literacy();
        letters.chars().forEach(c -> literacy.learnLetter(dialect, (char) c));
        return literacy;
    }

    /** Teaches everything of the script's dialect: letters, word symbols, level marks and null marks. */
    public static void learnAll(Literacy literacy, WorldScript script) {
        Dialect dialect = script.dialect();
        for (char c = 'a'; c <= 'z'; c++) {
            literacy.learnLetter(dialect, c);
        }
        script.logograms().logogramTermIds().forEach(id -> literacy.learnLogogram(dialect, id));
        // Levels 1 to 10 are taught here, which matches the top level that LexiconTest expects
        // level marks to support.
        for (int level = 1; level <= 10; level++) {
            literacy.learnLevelMark(dialect, level);
        }
        for (int index = 0; index < script.nullMarks().size(); index++) {
            literacy.learnNullMark(dialect, index);
        }
    }

    @Test
    void knownLettersReadPlainAndWordBreaksSurviveOnlyBetweenLegibleTextWhenContinuous() {
        Literacy literacy = knowing(Dialect.OVERWORLD, "a");
        String b = String.valueOf(script.cipher().encipherLetter('b'));
        // Knowing only 'a' splits "ab ba" into three segments: the space stays inside the
        // illegible middle because both of its neighbours are unknown.
        Reading spaced = reader.read("ab ba", literacy, WordDivision.SPACED);
        assertEquals(List.of(new Reading.Segment("a", true), new Reading.Segment(b + " " + b, false, Dialect.OVERWORLD),
                new Reading.Segment("a", true)), spaced.segments());
        // Two of the five characters are legible, which gives 0.4.
        assertEquals(0.4, spaced.legibleFraction(), 1e-9);
        Reading continuous = reader.read("ab ba", literacy, WordDivision.CONTINUOUS);
        assertEquals("a" + b + b + "a", continuous.flatten());
        // Continuous division drops the space, so two of the four characters are legible, which
        // gives 0.5.
        assertEquals(0.5, continuous.legibleFraction(), 1e-9);
        Reading known = reader.read("abba ab", knowing(Dialect.OVERWORLD, "ab"), WordDivision.CONTINUOUS);
        // When every letter is known, the space between the words comes back even under continuous
        // division.
        assertEquals("abba ab", known.flatten());
        assertTrue(known.fullyLegible());
        // An unknown doubled letter is one glyph; punctuation passes through.
        assertEquals("a" + b + "a!", reader.read("abba!", literacy).flatten());
    }

    @Test
    void aLogogramReadsAsOneGlyphUntilItIsKnown() {
        String termId = script.logograms().logogramTermIds().get(0);
        String text = Vocabulary.byId(termId).text();
        Literacy literacy = knowing(Dialect.OVERWORLD, "abcdefghijklmnopqrstuvwxyz");
        String glyph = new String(Character.toChars(script.logograms().symbolFor(termId)));
        Reading unread = reader.read(text, literacy);
        assertEquals(1, unread.segments().stream().filter(segment -> !segment.legible()).count());
        assertTrue(unread.flatten().contains(glyph));
        literacy.learnLogogram(Dialect.OVERWORLD, termId);
        // After the logogram is learnt, the reading has the text's length once any run of three or
        // more equal characters is counted as two; for example, "xxx" counts 2.
        assertEquals(text.replaceAll("(.)\\1+", "$1$1").length(), reader.read(text, literacy).flatten().length());
        assertTrue(reader.read(text, literacy).fullyLegible());
    }

    @Test
    void enchantmentsCarryNullMarksAndALevelMarkThatVanishOrReadAsNumbersWhenKnown() {
        Literacy literacy = new Literacy();
        learnAll(literacy, script);
        // Full literacy makes the null marks vanish and turns the level mark into " 3".
        assertEquals("mending 3", reader.readEnchantment("mending", 3, literacy).flatten());
        Literacy noMarks = knowing(Dialect.OVERWORLD, "abcdefghijklmnopqrstuvwxyz");
        script.logograms().logogramTermIds().forEach(id -> noMarks.learnLogogram(Dialect.OVERWORLD, id));
        Reading reading = reader.readEnchantment("mending", 3, noMarks);
        String illegible = reading.segments().stream().filter(segment -> !segment.legible())
                .map(Reading.Segment::text).collect(Collectors.joining());
        String level = new String(Character.toChars(script.levelMarks().symbolFor(3)));
        // Without the marks, the illegible text is the padding null marks followed by the level
        // mark as its last character; each mark is a single char, since the pool holds only
        // letters and private-use symbols.
        assertTrue(illegible.endsWith(level));
        illegible.substring(0, illegible.length() - 1).chars()
                .forEach(c -> assertTrue(script.nullMarks().indexOfSymbol(c) >= 0, Integer.toHexString(c)));
        // Padded to the width: one null mark for each slot the name's glyphs leave.
        assertEquals(script.nullMarks().width() - script.tokenize("mending").size(), illegible.length() - 1);
        assertEquals("mending", reading.segments().stream().filter(Reading.Segment::legible)
                .map(Reading.Segment::text).collect(Collectors.joining()));
    }

    @Test
    void aNameWrittenOverSeveralDialectsNeedsEachOfThem() {
        List<Dialect> dialects = List.of(Dialect.OVERWORLD, Dialect.NETHER, Dialect.END);
        Literacy literacy = new Literacy();
        Reading unread = ScriptReader.readEnchantmentMixed(SEED, dialects, d -> WorldScript.derive(SEED, d),
                "protection", 2, literacy);
        Set<Dialect> used = unread.segments().stream().map(Reading.Segment::dialect).collect(Collectors.toSet());
        // A name written over three dialects must use every one of them somewhere in its segments.
        assertEquals(Set.copyOf(dialects), used);
        for (Dialect dialect : dialects.subList(0, 2)) {
            learnAll(literacy, WorldScript.derive(SEED, dialect));
        }
        assertFalse(ScriptReader.readEnchantmentMixed(SEED, dialects, d -> WorldScript.derive(SEED, d),
                "protection", 2, literacy).fullyLegible());
        learnAll(literacy, WorldScript.derive(SEED, Dialect.END));
        assertEquals("protection 2", ScriptReader.readEnchantmentMixed(SEED, dialects, d -> WorldScript.derive(SEED, d),
                "protection", 2, literacy).flatten());
        // One dialect reads as the single script does.
        assertEquals(reader.readEnchantment("protection", 2, new Literacy()), ScriptReader.readEnchantmentMixed(SEED,
                List.of(Dialect.OVERWORLD), d -> script, "protection", 2, new Literacy()));
    }

    @Test
    void literacyIsPerDialectAndRanksByTheShareOfTheScriptKnown() {
        Literacy literacy = knowing(Dialect.NETHER, "abcdefghijklmnopqrstuvwxyZ");
        // An uppercase letter can be learnt and is known in this dialect only; learning a digit
        // throws.
        assertTrue(literacy.knowsLetter(Dialect.NETHER, 'Z'));
        assertFalse(literacy.knowsLetter(Dialect.OVERWORLD, 'a'));
        assertThrows(IllegalArgumentException.class, () -> literacy.learnLetter(Dialect.NETHER, '3'));
        WorldScript nether = WorldScript.derive(SEED, Dialect.NETHER);
        // Marks this script does not have count for nothing.
        literacy.learnNullMark(Dialect.NETHER, 40);
        literacy.learnLevelMark(Dialect.NETHER, 11);
        // The 26 known letters out of 62 symbols in the Nether script give about 0.42, which ranks
        // APPRENTICE; the Overworld script has nothing known, so it ranks ILLITERATE.
        assertEquals(26.0 / 62, literacy.fractionKnown(nether), 1e-9);
        assertEquals(Rank.APPRENTICE, literacy.rank(nether));
        assertEquals(Rank.ILLITERATE, literacy.rank(script));
        assertEquals(Rank.ILLITERATE, Rank.forFraction(0.1499));
        // 0.15 is the lowest NOVICE value, only exactly 1.0 reaches ARCHIVIST, and NaN falls to
        // ILLITERATE.
        assertEquals(Rank.NOVICE, Rank.forFraction(0.15));
        assertEquals(Rank.ADEPT, Rank.forFraction(0.6));
        assertEquals(Rank.LOREMASTER, Rank.forFraction(0.9999));
        assertEquals(Rank.ARCHIVIST, Rank.forFraction(1.0));
        assertEquals(Rank.ILLITERATE, Rank.forFraction(Double.NaN));
    }

    @Test
    void codecRoundTripsLiteracyAndSkipsWhatItCannotRead() {
        Literacy literacy = knowing(Dialect.END, "zqa");
        literacy.learnLogogram(Dialect.END, "mending");
        literacy.learnLogogram(Dialect.END, "fire_aspect");
        literacy.learnLevelMark(Dialect.OVERWORLD, 7);
        literacy.learnNullMark(Dialect.NETHER, 3);
        String encoded = LiteracyCodec.encode(literacy);
        // Every dialect is written, even with nothing learnt, in Overworld, Nether, End order and
        // joined by "|". Letters are sorted ("zqa" becomes "aqz"), while logograms keep the order
        // they were learnt in.
        assertEquals("overworld=letters:;logograms:;levels:7;nulls:|nether=letters:;logograms:;levels:;nulls:3"
                + "|end=letters:aqz;logograms:mending,fire_aspect;levels:;nulls:", encoded);
        assertEquals(encoded, LiteracyCodec.encode(LiteracyCodec.decode(encoded)));
        // Decoding skips an entry without "=", an unknown dialect, an unknown field and a bare
        // word. Among the letters it keeps a and c but drops "B" and "1"; among the levels it
        // drops "x" and reads " 3" as 3.
        Literacy lenient = LiteracyCodec.decode("junk|mars=letters:z|overworld=letters:aB1c;levels:2,x, 3;nulls:;weird:1;bare");
        assertEquals(Set.of('a', 'c'), lenient.knownLetters(Dialect.OVERWORLD));
        assertEquals(Set.of(2, 3), lenient.knownLevelMarks(Dialect.OVERWORLD));
        assertTrue(lenient.knownNullMarks(Dialect.OVERWORLD).isEmpty());
        // A blank string decodes to an empty Literacy.
        assertEquals(LiteracyCodec.encode(new Literacy()), LiteracyCodec.encode(LiteracyCodec.decode(" ")));
    }
}
