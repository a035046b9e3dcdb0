package dev.dorrabex.reworkedenchanting.cipher;

import java.util.EnumMap;
import java.util.Map;

/**
 * The fully derived script for one world: a {@link SeedCipher} per {@link Dialect}, built once from the world
 * script seed. Immutable.
 */
public final class WorldCiphers {

    private final long worldSeed;
    private final Map<Dialect, SeedCipher> ciphers;

    private WorldCiphers(long worldSeed, Map<Dialect, SeedCipher> ciphers) {
        this.worldSeed = worldSeed;
        // The map is kept without a copy. forSeed is the only creator and keeps no other
        // reference, so nothing outside can mutate it.
        this.ciphers = ciphers;
    }

    /**
     * Derives the full script (all three dialects) from a world script seed.
     *
     * @param worldSeed the world script seed
     * @return the immutable per-world script
     */
    public static WorldCiphers forSeed(long worldSeed) {
        // All three dialects are derived eagerly. Every Dialect therefore has an entry, and
        // cipher() finds one for any non-null dialect.
        Map<Dialect, SeedCipher> map = new EnumMap<>(Dialect.class);
        for (Dialect d : Dialect.values()) {
            map.put(d, SeedCipher.derive(worldSeed, d));
        }
        return new WorldCiphers(worldSeed, map);
    }

    /** Returns the world script seed this script was derived from. */
    public long worldSeed() {
        return worldSeed;
    }

    /** Returns the cipher for the given dialect. */
    public SeedCipher cipher(Dialect dialect) {
        return ciphers.get(dialect);
    }
}
