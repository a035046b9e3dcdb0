package dev.dorrabex.reworkedenchanting;

import dev.dorrabex.reworkedenchanting.cipher.Dialect;

import net.minecraft.network.chat.FontDescription;
import net.minecraft.network.chat.Style;

/**
 * Renders text in a dialect's symbol glyphs by styling it with the dialect's font
 * and colour.
 */
public final class ScriptFont {

    private ScriptFont() {}

    /** The style that draws {@code dialect}'s symbols for any character rendered in it. */
    public static Style style(Dialect dialect) {
        // Font and colour both come from DialectTheme, so a dialect's glyphs and its colour stay
        // paired.
        return Style.EMPTY.withFont(new FontDescription.Resource(DialectTheme.fontId(dialect)))
            .applyFormat(DialectTheme.color(dialect));
    }

    /** The string holding a single codepoint. */
    public static String glyph(int codepoint) {
        // Codepoints above U+FFFF become a surrogate pair, two chars long. An invalid codepoint
        // throws IllegalArgumentException.
        return new String(Character.toChars(codepoint));
    }
}
