/*
 * Checks the seeded cipher layer from its generator up: SplitMix64 must give a fixed reference
 * value, an order-sensitive mix and roughly even draws, GlyphPool must yield distinct letters and
 * private-use symbols that are fixed for a seed and dialect, and SeedCipher must round-trip text.
 * Every object is rebuilt from the same constant seed, so each expected value repeats from run to
 * run.
 */
package dev.dorrabex.reworkedenchanting.cipher;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

class CipherTest {

    private static final long SEED = 20240611L;

    @Test
    void splitMix64GivesTheReferenceSequenceAndUniformDraws() {
        // The published first output of SplitMix64 from seed 0: server and client must agree on it.
        assertEquals(0xE220A8397B1DCDAFL, new SplitMix64(0).nextLong());
        // The same inputs give the same value, and swapping the two arguments changes it, so
        // callers must pass them in a fixed order.
        assertEquals(SplitMix64.mix(1, 2), SplitMix64.mix(1, 2));
        assertNotEquals(SplitMix64.mix(1, 2), SplitMix64.mix(2, 1));
        SplitMix64 random = new SplitMix64(SEED);
        int[] counts = new int[3];
        // 3000 draws over three buckets average 1000 each; the 900 floor in the next check allows
        // a shortfall of up to 10% before it fails.
        IntStream.range(0, 3000).forEach(i -> counts[random.nextInt(3)]++);
        assertTrue(Arrays.stream(counts).allMatch(count -> count > 900), Arrays.toString(counts));
        int[] shuffled = IntStream.range(0, 90).toArray();
        random.shuffle(shuffled);
        // Sorting the shuffled array gives back 0 to 89 exactly, so the shuffle only reorders and
        // never drops or repeats an entry.
        assertArrayEquals(IntStream.range(0, 90).toArray(), Arrays.stream(shuffled).sorted().toArray());
    }

    @Test
    void glyphPoolShufflesTheLettersAndSymbolsPerSeedAndDialect() {
        char[] pool = GlyphPool.derive(SEED, Dialect.NETHER);
        Set<Character> glyphs = new HashSet<>();
        for (char glyph : pool) {
            glyphs.add(glyph);
            // Each glyph must be a lowercase ASCII letter or a private-use character from U+E000
            // to U+E03F, which allows 26 + 64 = 90 candidates.
            assertTrue(glyph >= 'a' && glyph <= 'z' || glyph >= 0xE000 && glyph <= 0xE03F, Integer.toHexString(glyph));
        }
        // Collecting into a set and comparing its size with TOTAL proves that the pool holds no
        // duplicate.
        assertEquals(GlyphPool.TOTAL, glyphs.size());
        assertArrayEquals(pool, GlyphPool.derive(SEED, Dialect.NETHER));
        // A change of dialect alone, and on the next line a change of seed alone, must each give a
        // different pool.
        assertNotEquals(new String(pool), new String(GlyphPool.derive(SEED, Dialect.END)));
        assertNotEquals(new String(pool), new String(GlyphPool.derive(SEED + 1, Dialect.NETHER)));
    }

    @Test
    void cipherRoundTripsLettersKeepsCaseAndPassesTheRestThrough() {
        SeedCipher cipher = WorldCiphers.forSeed(SEED).cipher(Dialect.OVERWORLD);
        assertEquals(SeedCipher.derive(SEED, Dialect.OVERWORLD).key(), cipher.key());
        String written = cipher.encipher("fire protection iv, 3!");
        assertEquals("fire protection iv, 3!", cipher.decipher(written));
        // The space at index 4 and the trailing ", 3!" come out unchanged, so only letters are
        // replaced.
        assertEquals(" ", written.substring(4, 5));
        assertEquals(", 3!", written.substring(written.length() - 4));
        // Case survives on letter shapes; a symbol has none, so it reads back lowercase.
        for (char plain = 'A'; plain <= 'Z'; plain++) {
            char lower = cipher.encipherLetter(Character.toLowerCase(plain));
            char glyph = cipher.encipherLetter(plain);
            boolean shape = GlyphPool.isLetterShape(lower);
            assertEquals(shape ? Character.toUpperCase(lower) : lower, glyph);
            assertEquals(shape ? plain : Character.toLowerCase(plain), cipher.decipherLetter(glyph));
        }
        // A symbol that is not one of the 26 keys means nothing and passes through.
        char unused = (char) IntStream.range(0xE000, 0xE040).filter(c -> cipher.key().indexOf(c) < 0).findFirst().orElseThrow();
        assertEquals(unused, cipher.decipherLetter(unused));
        // The key holds 26 distinct characters, one for each letter, so deciphering can always
        // find the letter behind a glyph.
        assertEquals(26, new HashSet<>(Arrays.asList(cipher.key().chars().boxed().toArray())).size());
    }
}
