package dev.dorrabex.reworkedenchanting;

import dev.dorrabex.reworkedenchanting.cipher.Dialect;
import dev.dorrabex.reworkedenchanting.cipher.SplitMix64;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Which dialects an enchantment may be transcribed in, and how it lands when it
 * spans several.
 */
public final class EnchantmentDialects {

    /** Domain for landing a single-dialect pick. */
    private static final long DOMAIN = 4994003014462816588L;

    /** Domain for rolling a grand enchantment's written dialects. */
    private static final long MULTI_DOMAIN = 5572444038831949137L;

    /**
     * Keeps declaration order so seeded index picks do not depend on how a candidate set iterates.
     */
    private static final List<Dialect> ALL_ORDERED = List.of(Dialect.values());

    /**
     * Unlisted ids fall back to every dialect. Fortune is also grand but has two candidates, so it
     * never spans three.
     */
    private static final Map<String, Set<Dialect>> CANDIDATES = Map.ofEntries(
        Map.entry("fire_aspect", EnumSet.of(Dialect.NETHER)),
        Map.entry("flame", EnumSet.of(Dialect.NETHER)),
        Map.entry("soul_speed", EnumSet.of(Dialect.NETHER)),
        Map.entry("breach", EnumSet.of(Dialect.END)),
        Map.entry("infinity", EnumSet.of(Dialect.END)),
        Map.entry("wind_burst", EnumSet.of(Dialect.END)),
        Map.entry("sharpness", EnumSet.of(Dialect.OVERWORLD, Dialect.NETHER)),
        Map.entry("fire_protection", EnumSet.of(Dialect.OVERWORLD, Dialect.NETHER)),
        Map.entry("efficiency", EnumSet.of(Dialect.OVERWORLD, Dialect.NETHER)),
        Map.entry("fortune", EnumSet.of(Dialect.OVERWORLD, Dialect.NETHER)),
        Map.entry("silk_touch", EnumSet.of(Dialect.OVERWORLD, Dialect.NETHER)),
        Map.entry("unbreaking", EnumSet.of(Dialect.OVERWORLD, Dialect.NETHER)),
        Map.entry("respiration", EnumSet.of(Dialect.OVERWORLD)),
        Map.entry("aqua_affinity", EnumSet.of(Dialect.OVERWORLD)),
        Map.entry("depth_strider", EnumSet.of(Dialect.OVERWORLD)),
        Map.entry("frost_walker", EnumSet.of(Dialect.OVERWORLD)),
        Map.entry("luck_of_the_sea", EnumSet.of(Dialect.OVERWORLD)),
        Map.entry("lure", EnumSet.of(Dialect.OVERWORLD)),
        Map.entry("loyalty", EnumSet.of(Dialect.OVERWORLD)),
        Map.entry("riptide", EnumSet.of(Dialect.OVERWORLD)),
        Map.entry("impaling", EnumSet.of(Dialect.OVERWORLD)),
        Map.entry("channeling", EnumSet.of(Dialect.OVERWORLD)),
        Map.entry("swift_sneak", EnumSet.of(Dialect.OVERWORLD))
    );

    /** Grand enchantments that can be transcribed in several dialects at once. */
    private static final Set<String> GRAND = Set.of("mending", "fortune", "protection");

    private EnchantmentDialects() {}

    /**
     * Listed enchantments have a fixed set of candidate dialects; every other one
     * may use every dialect.
     */
    public static Set<Dialect> candidates(String enchantmentId) {
        return CANDIDATES.getOrDefault(enchantmentId, EnumSet.allOf(Dialect.class));
    }

    /** The dialect an enchantment is canonically transcribed in — its first required dialect. */
    public static Dialect homeDialect(long scriptSeed, String enchantmentId) {
        // Never fails on an empty list, because every path in requiredDialects returns at least
        // one dialect.
        return requiredDialects(scriptSeed, enchantmentId).get(0);
    }

    /**
     * Every dialect an enchantment is transcribed in. A single dialect unless it is
     * a grand enchantment rolled as multi — that can be written across up to three.
     * Deterministic from the seed and enchantment id.
     */
    public static List<Dialect> requiredDialects(long scriptSeed, String enchantmentId) {
        Set<Dialect> candidateSet = candidates(enchantmentId);
        // A single candidate needs no seeded roll.
        if (candidateSet.size() == 1) return List.of(candidateSet.iterator().next());

        List<Dialect> ordered = ALL_ORDERED.stream().filter(candidateSet::contains).toList();
        if (!GRAND.contains(enchantmentId)) {
            // String.hashCode is fixed by the language, so server and clients pick the same
            // dialect from the same seed. DOMAIN keeps this draw apart from the grand roll.
            SplitMix64 random = new SplitMix64(SplitMix64.mix(scriptSeed, enchantmentId.hashCode(), DOMAIN));
            return List.of(ordered.get(random.nextInt(ordered.size())));
        }

        SplitMix64 random = new SplitMix64(SplitMix64.mix(scriptSeed, enchantmentId.hashCode(), MULTI_DOMAIN));
        // Roll is 0 to 99, compared against cumulative thresholds. With defaults 5 and 25: 0-4
        // gives three, 5-29 two, 30-99 one. For fortune, with two candidates, a roll under 5 still
        // gives two.
        int roll = random.nextInt(100);
        int count;
        if (ordered.size() >= 3 && roll < ModConfig.grandChanceOfThree) {
            count = 3;
        } else if (ordered.size() >= 2 && roll < ModConfig.grandChanceOfThree + ModConfig.grandChanceOfTwo) {
            count = 2;
        } else {
            count = 1;
        }

        // Draw order (nextInt, then shuffle) fixes the result for a seed. The first chosen dialect
        // becomes the home dialect.
        List<Dialect> pool = new ArrayList<>(ordered);
        int[] order = indices(pool.size());
        random.shuffle(order);
        List<Dialect> chosen = new ArrayList<>(count);
        for (int i = 0; i < count; i++) chosen.add(pool.get(order[i]));
        return List.copyOf(chosen);
    }

    /**
     * Identity permutation 0 to size-1, ready to shuffle.
     */
    private static int[] indices(int size) {
        int[] out = new int[size];
        for (int i = 0; i < size; i++) out[i] = i;
        return out;
    }
}
