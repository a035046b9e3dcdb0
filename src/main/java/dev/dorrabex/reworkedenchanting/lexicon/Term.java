package dev.dorrabex.reworkedenchanting.lexicon;

/**
 * One vocabulary entry:
 *  - an {@code id} (stable key that glyph assignments are stored against),
 *  - {@code text} (what the player reads and writes, lowercase, space-separated words), and
 *  - a {@code weight} (how likely the term is to be drawn as a logogram).
 */
public record Term(String id, String text, int weight) {

    public Term {
        // Input is lowercased before matching against term text, so uppercase term text could
        // never match.
        if (!text.equals(text.toLowerCase())) {
            throw new IllegalArgumentException("term text must be lowercase: " + text);
        }
    }

    /** Length of the text, spaces included. */
    public int length() {
        // Spaces count here, so this is the number of input characters a match consumes.
        return text.length();
    }
}
