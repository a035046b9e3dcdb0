package dev.dorrabex.reworkedenchanting.lexicon;

/**
 * Whether a dialect's writing separates words.
 */
public enum WordDivision {
    /** Words are written apart. */
    SPACED,
    /** Words run together. */
    CONTINUOUS,
}
