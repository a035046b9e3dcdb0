package dev.dorrabex.reworkedenchanting.lexicon;

import dev.dorrabex.reworkedenchanting.cipher.Dialect;
import dev.dorrabex.reworkedenchanting.cipher.GlyphPool;
import dev.dorrabex.reworkedenchanting.cipher.SeedCipher;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The ten marks used to write an enchantment level from 1 to {@link #MAX_LEVEL}. They are drawn
 * from the dialect's glyph pool directly after the 26 letters and the world's logograms.
 */
public final class LevelMarks {

    /** The highest level that has a mark of its own. */
    public static final int MAX_LEVEL = 10;

    private final Dialect dialect;
    private final Map<Integer, Integer> symbolByLevel;
    private final Map<Integer, Integer> levelBySymbol;

    private LevelMarks(Dialect dialect, Map<Integer, Integer> symbolByLevel, Map<Integer, Integer> levelBySymbol) {
        this.dialect = dialect;
        this.symbolByLevel = symbolByLevel;
        this.levelBySymbol = levelBySymbol;
    }

    /**
     * @throws IllegalStateException if the pool cannot also hold the logograms and these ten marks
     */
    public static LevelMarks derive(long worldSeed, Dialect dialect, LogogramSet logograms) {
        // Indexing continues the shared glyph pool: letters hold slots 0..25 and logograms the
        // next logograms.size() slots, so the level marks start right after them.
        char[] pool = GlyphPool.derive(worldSeed, dialect);
        // With 12 logograms, start is 38 and levels 1..10 read pool[38..47].
        int start = SeedCipher.ALPHABET_SIZE + logograms.size();
        // The checks treat the pool as 90 glyphs. Level 10 reads pool[start + 9], so start + 10
        // may be at most 90.
        if (start + MAX_LEVEL > GlyphPool.TOTAL) {
            throw new IllegalStateException("glyph pool too small to mark levels: only "
                    + (GlyphPool.TOTAL - start)
                    + " left after " + logograms.size() + " logograms");
        }
        Map<Integer, Integer> symbolByLevel = new LinkedHashMap<>();
        Map<Integer, Integer> levelBySymbol = new LinkedHashMap<>();
        for (int level = 1; level <= MAX_LEVEL; level++) {
            // Levels are 1-based, so level 1 takes pool[start].
            int symbol = pool[start + level - 1];
            symbolByLevel.put(level, symbol);
            levelBySymbol.put(symbol, level);
        }
        // These are immutable copies. Insertion order is lost, but only lookups read these maps.
        return new LevelMarks(dialect, Map.copyOf(symbolByLevel), Map.copyOf(levelBySymbol));
    }

    public Dialect dialect() { return dialect; }

    /** The drawn mark for a level, or -1 outside 1..MAX_LEVEL. */
    public int symbolFor(int level) {
        // Level 0, negatives and 11 upward have no key, so they give -1.
        return symbolByLevel.getOrDefault(level, -1);
    }

    /** The level a codepoint names, or -1 when it is not a level mark at all. */
    public int levelForSymbol(int codepoint) {
        return levelBySymbol.getOrDefault(codepoint, -1);
    }

    /** Number of level marks; always {@link #MAX_LEVEL}. */
    public int size() {
        return symbolByLevel.size();
    }
}
