package dev.dorrabex.reworkedenchanting.cipher;

/**
 * Derives the world's shuffled glyph pool for one {@link Dialect}: the 26 letter shapes mixed together with
 * the 64 symbol codepoints, then deterministically shuffled. The result is the sequence the
 * {@link SeedCipher} takes its 26-letter plaintext key from, so the cipher's substitution alphabet is
 * "a shuffled pick of letter- and symbol-shapes" and can always be reconstructed from the seed.
 *
 * <p>The pool layout is fixed: slots {@code 0..25} are the letters (in order), slots {@code 26..89} are the
 * symbols (in order). Only the shuffle is seed-driven.
 */
public final class GlyphPool {

    /** Number of letter shapes. */
    public static final int SGA_COUNT = 26;

    /** Number of symbol shapes. */
    public static final int SYMBOL_COUNT = 64;

    /** Total glyph count in the pool. */
    public static final int TOTAL = SGA_COUNT + SYMBOL_COUNT;

    /** Base private-use-area codepoint for the symbol range. */
    public static final int SYMBOL_BASE = 0xE000;

    private GlyphPool() {}

    /**
     * Returns the shuffled glyph pool for {@code dialect} under {@code worldSeed}. Each element is a single
     * codepoint; positions {@code 0..25} are the plaintext keys, the rest are unused slots.
     *
     * @param worldSeed the world script seed
     * @param dialect   the dialect to derive the pool for
     * @return the {@link #TOTAL}-entry shuffled pool
     */
    public static char[] derive(long worldSeed, Dialect dialect) {
        // The shuffle permutes slot indices, not codepoints. That keeps the letters-then-symbols
        // layout fixed while the order varies by seed.
        int[] slots = new int[TOTAL];
        for (int i = 0; i < TOTAL; i++) {
            slots[i] = i;
        }
        // The trailing constant is fixed alongside seed and salt. Changing any of the three
        // changes every pool.
        SplitMix64 rng = new SplitMix64(SplitMix64.mix(worldSeed, dialect.salt(), 5137579476385745921L));
        rng.shuffle(slots);

        char[] pool = new char[TOTAL];
        for (int i = 0; i < TOTAL; i++) {
            // Any of the first 26 result positions may hold either a letter or a symbol.
            pool[i] = toCodepoint(slots[i]);
        }
        return pool;
    }

    /** Resolves a pool slot (0..TOTAL-1) to its codepoint: letters first, then symbols. */
    private static char toCodepoint(int slot) {
        // Slot 0 gives 'a' (0x61) and slot 25 gives 'z' (0x7A). Slot 26 gives SYMBOL_BASE (0xE000)
        // and slot 89 gives 0xE03F. Only lowercase letter shapes ever come out of the pool.
        return (char) (slot < SGA_COUNT ? 0x0061 + slot : SYMBOL_BASE + (slot - SGA_COUNT));
    }

    /** True if {@code codepoint} is a letter shape ({@code a-z} or {@code A-Z}) rather than a symbol. */
    public static boolean isLetterShape(int codepoint) {
        // Uppercase is accepted too, because encipherLetter emits uppercase letter shapes that
        // decipherLetter must still recognise.
        return (codepoint >= 0x0061 && codepoint <= 0x007A) || (codepoint >= 0x0041 && codepoint <= 0x005A);
    }
}
