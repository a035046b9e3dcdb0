package dev.dorrabex.reworkedenchanting.literacy;

import dev.dorrabex.reworkedenchanting.cipher.Dialect;
import dev.dorrabex.reworkedenchanting.cipher.SeedCipher;
import dev.dorrabex.reworkedenchanting.lexicon.LevelMarks;
import dev.dorrabex.reworkedenchanting.lexicon.LogogramSet;
import dev.dorrabex.reworkedenchanting.lexicon.NullMarks;
import dev.dorrabex.reworkedenchanting.lexicon.WorldScript;

import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Per-player reading ability: the plaintext letters, logograms, level marks
 * and null marks they may read, tracked separately for each dialect.
 *
 * <p>Each dialect is an independent ability: learning something in one
 * dialect does not make it readable in another.
 */
public final class Literacy {

    private final Map<Dialect, Set<Character>> knownLetters =
            new EnumMap<>(Dialect.class);
    private final Map<Dialect, Set<String>> knownLogograms =
            new EnumMap<>(Dialect.class);
    private final Map<Dialect, Set<Integer>> knownLevelMarks =
            new EnumMap<>(Dialect.class);
    private final Map<Dialect, Set<Integer>> knownNullMarks =
            new EnumMap<>(Dialect.class);

    /**
     * Every dialect gets its own sets here, so get(dialect) below never returns null for a Dialect
     * value.
     */
    public Literacy() {
        for (Dialect dialect : Dialect.values()) {
            // Letters and marks sit in TreeSets so they iterate in sorted order. Logograms keep
            // the order they were learned in.
            knownLetters.put(dialect, new TreeSet<>());
            knownLogograms.put(dialect, new LinkedHashSet<>());
            knownLevelMarks.put(dialect, new TreeSet<>());
            knownNullMarks.put(dialect, new TreeSet<>());
        }
    }

    /** Learn one plaintext letter in a dialect. Accepts a-z and A-Z. */
    public boolean learnLetter(Dialect dialect, char plainLetter) {
        // Upper and lower case count as the same letter. Returns false if the letter was already
        // known. Anything outside a-z and A-Z throws.
        return knownLetters.get(dialect).add(normalise(plainLetter));
    }

    /** Learn one logogram, identified by its term id. */
    public boolean learnLogogram(Dialect dialect, String termId) {
        return knownLogograms.get(dialect).add(termId);
    }

    /** Learn the mark a dialect uses to write an enchantment level. */
    public boolean learnLevelMark(Dialect dialect, int level) {
        return knownLevelMarks.get(dialect).add(level);
    }

    public boolean knowsLevelMark(Dialect dialect, int level) {
        return knownLevelMarks.get(dialect).contains(level);
    }

    public Set<Integer> knownLevelMarks(Dialect dialect) {
        return Collections.unmodifiableSet(knownLevelMarks.get(dialect));
    }

    /** Learn one null mark, identified by its index in the dialect's set. */
    public boolean learnNullMark(Dialect dialect, int index) {
        return knownNullMarks.get(dialect).add(index);
    }

    public boolean knowsNullMark(Dialect dialect, int index) {
        return knownNullMarks.get(dialect).contains(index);
    }

    public Set<Integer> knownNullMarks(Dialect dialect) {
        return Collections.unmodifiableSet(knownNullMarks.get(dialect));
    }

    public boolean knowsLetter(Dialect dialect, char plainLetter) {
        return knownLetters.get(dialect).contains(normalise(plainLetter));
    }

    public boolean knowsLogogram(Dialect dialect, String termId) {
        return knownLogograms.get(dialect).contains(termId);
    }

    public Set<Character> knownLetters(Dialect dialect) {
        return Collections.unmodifiableSet(knownLetters.get(dialect));
    }

    public Set<String> knownLogograms(Dialect dialect) {
        return Collections.unmodifiableSet(knownLogograms.get(dialect));
    }

    /**
     * Fraction of a script this reader knows: its 26 alphabet letters, its
     * logograms, its level marks and its null marks. Level marks and null
     * marks each count as one item, like a logogram.
     */
    public double fractionKnown(WorldScript script) {
        Dialect dialect = script.dialect();
        LogogramSet logograms = script.logograms();
        LevelMarks levelMarks = script.levelMarks();
        NullMarks nullMarks = script.nullMarks();
        int total = SeedCipher.ALPHABET_SIZE + logograms.size() + levelMarks.size() + nullMarks.size();
        // Only items this script actually has are counted: logograms it lacks, levels it has no
        // mark for and null indices outside 0..size-1 are ignored. Knowledge from a larger script
        // therefore cannot push the result past 1. Example: 26 letters, 10 of 20 logograms, 2 of 5
        // level marks and 1 of 4 null marks gives 39/55, about 0.71, which is ADEPT.
        int known = knownLetters.get(dialect).size()
                + countKnownLogograms(dialect, logograms)
                + countKnownLevelMarks(dialect, levelMarks)
                + countIn(knownNullMarks.get(dialect), nullMarks.size());
        return total == 0 ? 1.0 : (double) known / total;
    }

    private int countKnownLogograms(Dialect dialect, LogogramSet logograms) {
        int count = 0;
        for (String termId : knownLogograms.get(dialect)) {
            if (logograms.isLogogram(termId)) {
                count++;
            }
        }
        return count;
    }

    private int countKnownLevelMarks(Dialect dialect, LevelMarks levelMarks) {
        int count = 0;
        for (int level : knownLevelMarks.get(dialect)) {
            // symbolFor returns -1 for a level this script has no mark for.
            if (levelMarks.symbolFor(level) != -1) {
                count++;
            }
        }
        return count;
    }

    /** How many of the known indices fall within a script of the given size. */
    private static int countIn(Set<Integer> known, int size) {
        int count = 0;
        for (int index : known) {
            if (index >= 0 && index < size) {
                count++;
            }
        }
        return count;
    }

    public Rank rank(WorldScript script) {
        return Rank.forFraction(fractionKnown(script));
    }

    private static char normalise(char plainLetter) {
        // A non-ASCII letter whose lowercase form falls outside a-z is rejected.
        char lower = Character.toLowerCase(plainLetter);
        if (lower < 'a' || lower > 'z') {
            throw new IllegalArgumentException("not a script letter: " + plainLetter);
        }
        return lower;
    }
}
