package dev.dorrabex.reworkedenchanting.lexicon;

import dev.dorrabex.reworkedenchanting.cipher.Dialect;
import dev.dorrabex.reworkedenchanting.cipher.GlyphPool;
import dev.dorrabex.reworkedenchanting.cipher.SeedCipher;

import java.util.ArrayList;
import java.util.List;

/**
 * The filler glyphs a written name is padded with up to a fixed width. The width is the longest
 * name the vocabulary can write, but never less than {@link #MINIMUM_WIDTH}.
 */
public final class NullMarks {

    /** Number of filler glyphs drawn from the pool. */
    public static final int COUNT = 10;

    /** The smallest padded width. */
    public static final int MINIMUM_WIDTH = 14;

    private final Dialect dialect;
    /** The drawn filler glyphs, in pool order. */
    private final List<Integer> symbols;
    private final int width;

    private NullMarks(Dialect dialect, List<Integer> symbols, int width) {
        this.dialect = dialect;
        this.symbols = symbols;
        this.width = width;
    }

    /** The length every name is padded to. */
    public int width() {
        return width;
    }

    /** The longest name the vocabulary can write, in glyphs: a logogram term counts its covered
     *  span as one glyph, everything else letter-for-letter, spaces excluded. */
    private static int longestWrittenName(LogogramSet logograms) {
        int longest = 0;
        for (Term term : Vocabulary.terms()) {
            // Spaces are not written, so "fire protection" counts 14.
            int text = term.text().replace(" ", "").length();
            if (!logograms.isLogogram(term.id())) {
                longest = Math.max(longest, text);
            } else {
                // Non-null because isLogogram was true.
                int span = logograms.spanFor(term.id()).length();
                // "projectile protection" has 20 letters; with a span of 6 it writes as 14 letters
                // plus 1 glyph, giving 15.
                longest = Math.max(longest, text - span + 1); // uncovered letters plus the one glyph
            }
        }
        // If "projectile protection" is not a logogram, its 20 letters already set the width above
        // MINIMUM_WIDTH.
        return longest;
    }

    /**
     * Draws the ten filler glyphs from the pool after the letters, logograms and level marks.
     *
     * @throws IllegalStateException if the pool has already been used up
     */
    public static NullMarks derive(long worldSeed, Dialect dialect,
                                   LogogramSet logograms, LevelMarks levelMarks) {
        char[] pool = GlyphPool.derive(worldSeed, dialect);
        // Fillers follow the letters, the logograms and the 10 level marks in the same pool.
        int start = SeedCipher.ALPHABET_SIZE + logograms.size() + levelMarks.size();
        // pool[start + 9] must lie within the 90 glyphs.
        if (start + COUNT > GlyphPool.TOTAL) {
            throw new IllegalStateException("glyph pool exhausted before null marks could be assigned");
        }
        List<Integer> symbols = new ArrayList<>(COUNT);
        for (int i = 0; i < COUNT; i++) {
            symbols.add((int) pool[start + i]);
        }
        return new NullMarks(dialect, List.copyOf(symbols), Math.max(MINIMUM_WIDTH, longestWrittenName(logograms)));
    }

    public Dialect dialect() {
        return dialect;
    }

    public int size() {
        return symbols.size();
    }

    public int symbolAt(int index) {
        // Valid indexes are 0..COUNT-1; anything else throws from List.get.
        return symbols.get(index);
    }

    public int indexOfSymbol(int codepoint) {
        // Gives -1 for a codepoint that is not a filler, and the first index if a glyph repeats.
        return symbols.indexOf(codepoint);
    }
}
