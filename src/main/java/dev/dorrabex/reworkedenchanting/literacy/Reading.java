package dev.dorrabex.reworkedenchanting.literacy;

import dev.dorrabex.reworkedenchanting.cipher.Dialect;

import java.util.List;

/**
 * A piece of written text as a particular reader can read it: every stretch
 * is either legible (the plaintext the reader knows) or illegible (rendered
 * as the script's ciphertext).
 */
public record Reading(List<Segment> segments) {

    /**
     * One run of {@code text}. Illegible runs carry the {@code dialect} their
     * ciphertext is written in; legible runs carry {@code null}.
     */
    public record Segment(String text, boolean legible, Dialect dialect) {
        /** Legible text, or text whose dialect the caller does not care about. */
        public Segment(String text, boolean legible) {
            this(text, legible, null);
        }
    }

    public Reading {
        // The list is copied into an immutable one, so a Reading cannot change after construction.
        // A null list or null segment throws.
        segments = List.copyOf(segments);
    }

    public String flatten() {
        StringBuilder out = new StringBuilder();
        for (Segment segment : segments) {
            out.append(segment.text());
        }
        return out.toString();
    }

    /**
     * Fraction (0..1) of the total length that reads as legible. 1.0 means
     * fully legible (or empty); 0.0 fully opaque.
     */
    public double legibleFraction() {
        int legible = 0;
        int total = 0;
        for (Segment segment : segments) {
            // Length counts UTF-16 chars, so a glyph outside the BMP counts as 2. Example: 3
            // legible chars plus one 2-char glyph gives 0.6.
            total += segment.text().length();
            if (segment.legible()) {
                legible += segment.text().length();
            }
        }
        return total == 0 ? 1.0 : (double) legible / total;
    }

    /**
     * An empty reading counts as fully legible, matching legibleFraction.
     */
    public boolean fullyLegible() {
        for (Segment segment : segments) {
            if (!segment.legible()) {
                return false;
            }
        }
        return true;
    }
}
