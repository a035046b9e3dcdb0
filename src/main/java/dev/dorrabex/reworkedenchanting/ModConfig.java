package dev.dorrabex.reworkedenchanting;

/**
 * Tunable server options, each with a {@code DEFAULT_*} constant holding its
 * shipped value.
 */
public final class ModConfig {

    /**
     * Live options below are volatile so a change made on one thread is seen by others. Each field
     * is still read on its own, so a reader may see one option changed and not another.
     */
    public static final double DEFAULT_LOGOGRAM_FRACTION = 0.35;
    /**
     * Three and two are read cumulatively: three wins below grandChanceOfThree, two below the sum.
     * A sum of 100 or more leaves no single-dialect grand roll when enough dialects exist.
     */
    public static final int DEFAULT_GRAND_CHANCE_OF_THREE = 5;
    public static final int DEFAULT_GRAND_CHANCE_OF_TWO = 25;
    public static final double DEFAULT_STONE_TABLET_CHANCE = 0.2;
    public static final double DEFAULT_WEATHERED_STONE_TABLET_CHANCE = 0.35;
    public static final int DEFAULT_OVER_ENCHANT_BONUS = 2;
    public static final boolean DEFAULT_REQUIRE_MOD_TO_JOIN = false;

    /** Fraction of logograms in a script. */
    public static volatile double logogramFraction = DEFAULT_LOGOGRAM_FRACTION;

    /** Out of 100, the chance a grand enchantment is written across three dialects. */
    public static volatile int grandChanceOfThree = DEFAULT_GRAND_CHANCE_OF_THREE;

    /** Out of 100, the chance a grand enchantment is written across two dialects. */
    public static volatile int grandChanceOfTwo = DEFAULT_GRAND_CHANCE_OF_TWO;

    /** Chance of a stone tablet. */
    public static volatile double stoneTabletChance = DEFAULT_STONE_TABLET_CHANCE;

    /** Chance of a weathered stone tablet. */
    public static volatile double weatheredStoneTabletChance = DEFAULT_WEATHERED_STONE_TABLET_CHANCE;

    /** Extra levels allowed when over-enchanting. */
    public static volatile int overEnchantBonus = DEFAULT_OVER_ENCHANT_BONUS;

    /** When true, only players with the mod may join. */
    public static volatile boolean requireModToJoin = DEFAULT_REQUIRE_MOD_TO_JOIN;

    private ModConfig() {}

    /** Restore every option to its shipped default. */
    public static void resetToDefaults() {
        // Must list every option, or a field left out keeps its changed value after a reset.
        logogramFraction = DEFAULT_LOGOGRAM_FRACTION;
        grandChanceOfThree = DEFAULT_GRAND_CHANCE_OF_THREE;
        grandChanceOfTwo = DEFAULT_GRAND_CHANCE_OF_TWO;
        stoneTabletChance = DEFAULT_STONE_TABLET_CHANCE;
        weatheredStoneTabletChance = DEFAULT_WEATHERED_STONE_TABLET_CHANCE;
        overEnchantBonus = DEFAULT_OVER_ENCHANT_BONUS;
        requireModToJoin = DEFAULT_REQUIRE_MOD_TO_JOIN;
    }
}
