package dev.dorrabex.reworkedenchanting.literacy;

/**
 * A reader's standing in one world's script, derived from how much of that
 * world's script they know (see {@link Literacy#fractionKnown}).
 */
public enum Rank {
    ILLITERATE("illiterate", 0.0),
    NOVICE("novice", 0.15),
    APPRENTICE("apprentice", 0.35),
    ADEPT("adept", 0.60),
    LOREMASTER("loremaster", 0.85),
    ARCHIVIST("archivist", 1.0);

    private final String id;
    private final double threshold;

    Rank(String id, double threshold) {
        this.id = id;
        this.threshold = threshold;
    }

    public String id() {
        return id;
    }

    /** Minimum fraction of the script known for this rank. */
    public double threshold() {
        return threshold;
    }

    /** Standing for a known fraction of the script (0..1). */
    public static Rank forFraction(double fraction) {
        // values() runs in declaration order, and the last rank whose threshold is reached wins,
        // so thresholds must stay ascending. Examples: 0.6 gives ADEPT. Only exactly 1.0 gives
        // ARCHIVIST. A negative or NaN fraction stays ILLITERATE.
        Rank best = ILLITERATE;
        for (Rank rank : values()) {
            if (fraction >= rank.threshold) {
                best = rank;
            }
        }
        return best;
    }
}
