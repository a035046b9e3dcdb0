package dev.dorrabex.reworkedenchanting.cipher;

import java.util.HashMap;
import java.util.Map;

/**
 * A stateless, per-seed, per-{@link Dialect} monoalphabetic substitution cipher.
 *
 * <p>The 26 plaintext letters {@code a..z} are the real keys sliced from the first 26 entries of the dialect's
 * {@link GlyphPool}: {@code map[i] = pool[i]}. This is a straight a→z pairing — no per-letter randomisation of
 * the mapping (the pool shuffle already randomises which shapes fill the keys). Each glyph's identity is
 * exactly its codepoint, so resolving a glyph to a plaintext letter is a constant lookup in the inverse
 * table, requiring no preceding or following character.
 *
 * <p>Any character outside the 26-letter alphabet (such as a space) passes through unchanged. The 64
 * trailing pool slots are unused slots no plaintext maps to.
 *
 * <p>Immutable once {@link #derive derived}.
 */
public final class SeedCipher {

    /** The plaintext alphabet size. */
    public static final int ALPHABET_SIZE = 26;

    /** The dialect this cipher encodes. */
    private final Dialect dialect;

    /** {@code map[i]} = the glyph standing for plaintext letter {@code 'a'+i}. Index by {@code c - 'a'}. */
    private final char[] plainToCipher;

    /** The inverse: a glyph codepoint → its plaintext letter, for the 26 real glyphs. */
    private final Map<Character, Character> cipherToPlain;

    private SeedCipher(Dialect dialect, char[] plainToCipher, Map<Character, Character> cipherToPlain) {
        this.dialect = dialect;
        this.plainToCipher = plainToCipher;
        this.cipherToPlain = cipherToPlain;
    }

    /**
     * Derives the cipher for {@code dialect} under {@code worldSeed}: the 26 plaintext letters {@code a..z}
     * are paired straight onto pool slots {@code 0..25} (a→0 … z→25), their inverse mapping the resulting
     * glyph codepoints back to letters. Deterministic from {@code worldSeed} + {@code dialect}.
     *
     * @param worldSeed the world script seed
     * @param dialect   the dialect to derive the cipher for
     * @return a ready-to-encipher {@link SeedCipher}
     */
    public static SeedCipher derive(long worldSeed, Dialect dialect) {
        char[] pool = GlyphPool.derive(worldSeed, dialect);

        // Straight pairing: plaintext letter 'a'+i → pool slot i. No re-randomisation.
        char[] map = new char[ALPHABET_SIZE];
        // Each glyph should map back to exactly one letter. That holds as long as the shuffle only
        // reorders the distinct slots, so no put overwrites another.
        Map<Character, Character> inverse = new HashMap<>();
        for (int i = 0; i < ALPHABET_SIZE; i++) {
            char glyph = pool[i];
            map[i] = glyph;
            inverse.put(glyph, (char) ('a' + i));
        }
        // The copy makes the inverse unmodifiable. The forward array never leaves the object,
        // because key() builds a new String.
        return new SeedCipher(dialect, map, Map.copyOf(inverse));
    }

    /** Returns the dialect this cipher encodes. */
    public Dialect dialect() {
        return dialect;
    }

    /**
     * Encodes a single plaintext letter to its glyph. Non-ASCII-letter characters are returned unchanged.
     *
     * @param c a plaintext character (a-z and A-Z are enciphered; anything else passes through)
     * @return the glyph codepoint (or the input, if not an ASCII letter)
     */
    public char encipherLetter(char c) {
        if (c >= 'a' && c <= 'z') {
            return plainToCipher[c - 'a'];
        }
        if (c >= 'A' && c <= 'Z') {
            // Uppercase: enciphering yields the upper-case shape for letter-shapes.
            char g = plainToCipher[c - 'A'];
            return GlyphPool.isLetterShape(g) ? Character.toUpperCase(g) : g;
        }
        return c;
    }

    /**
     * Decodes a single glyph codepoint back to its plaintext letter. Unknown codepoints are returned unchanged.
     *
     * @param c a glyph codepoint
     * @return the plaintext letter, or the input if it is not a known glyph
     */
    public char decipherLetter(char c) {
        // Every symbol codepoint is a single char in the BMP (0xE000..0xE03F), so one char in
        // always gives one char out.
        char probe = c;
        // This is captured before lowercasing, since the inverse map holds only lowercase letter
        // shapes.
        boolean wasUpper = GlyphPool.isLetterShape(c) && Character.isUpperCase(c);
        if (GlyphPool.isLetterShape(c)) {
            probe = Character.toLowerCase(c);
        }
        Character plain = cipherToPlain.get(probe);
        // A letter shape outside this seed's 26 key glyphs also lands here and passes through
        // unchanged. Deciphering plain English is therefore not the identity.
        if (plain == null) {
            return c;
        }
        return wasUpper ? Character.toUpperCase(plain) : plain;
    }

    /**
     * Encodes a whole plaintext string. Each letter maps to a permanent glyph; spaces and any non-letter
     * characters pass through, so a given name always becomes the same glyphs for a given seed and dialect.
     *
     * @param plaintext the plaintext (e.g. a vanilla translation)
     * @return the enciphered string
     */
    public String encipher(String plaintext) {
        return transform(plaintext, this::encipherLetter);
    }

    /**
     * Decodes a whole ciphertext string back to plaintext (glyphs → letters; everything else passes through).
     *
     * @param ciphertext the glyph string
     * @return the decoded plaintext
     */
    public String decipher(String ciphertext) {
        return transform(ciphertext, this::decipherLetter);
    }

    private String transform(String input, CharMap fn) {
        // A null input throws and an empty one returns "". Output length always equals input
        // length.
        StringBuilder out = new StringBuilder(input.length());
        for (int i = 0; i < input.length(); i++) {
            out.append(fn.apply(input.charAt(i)));
        }
        return out.toString();
    }

    /** The raw 26-codepoint substitution map (plaintext a..z → glyphs). */
    public String key() {
        return new String(plainToCipher);
    }

    /** A char→char transformation, factored out so encipher/decipher share {@link #transform}. */
    private interface CharMap {
        char apply(char c);
    }
}
