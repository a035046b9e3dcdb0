package dev.dorrabex.reworkedenchanting.cipher;

/**
 * The SplitMix64 generator: a 64-bit state advanced by a fixed odd constant and scrambled on
 * output. Only integer arithmetic is used, so every machine draws the same sequence from the same
 * seed, which is what lets server and client derive the same script.
 */
public final class SplitMix64 {

    /** The odd constant the state advances by on every draw. */
    private static final long GOLDEN_GAMMA = 0x9E3779B97F4A7C15L;

    private long state;

    public SplitMix64(long seed) {
        this.state = seed;
    }

    /**
     * Folds values into one seed. Each value is mixed into the running result in turn, so the
     * same values in another order give another seed.
     */
    public static long mix(long... values) {
        long seed = 0;
        for (long value : values) {
            seed = scramble(seed + GOLDEN_GAMMA) ^ value;
        }
        return scramble(seed);
    }

    public long nextLong() {
        state += GOLDEN_GAMMA;
        return scramble(state);
    }

    /** Uniform in 0..bound-1. */
    public int nextInt(int bound) {
        if (bound <= 0) {
            throw new IllegalArgumentException("bound must be positive: " + bound);
        }
        // Draws at or above the last whole multiple of bound are redrawn, so no result is more
        // likely than another.
        long limit = Long.MAX_VALUE - Long.MAX_VALUE % bound;
        long draw;
        do {
            draw = nextLong() >>> 1;
        } while (draw >= limit);
        return (int) (draw % bound);
    }

    /** Fisher-Yates: every permutation of {@code values} is equally likely. */
    public void shuffle(int[] values) {
        for (int i = values.length - 1; i > 0; i--) {
            int j = nextInt(i + 1);
            int swap = values[i];
            values[i] = values[j];
            values[j] = swap;
        }
    }

    private static long scramble(long z) {
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }
}
