/*
 * Builds a chat listing and a plain-text version of what a player knows of one dialect's script.
 * lines() adds a header with rank and a known/total count, then letters, word symbols, level marks
 * and null marks, then two clickable buttons. Each section asks Literacy which items are known and
 * takes glyphs from WorldScript, drawn in the dialect's script font. The copy-text button embeds
 * the output of plainText, and the copy-image button runs a client command named after the dialect
 * id. Everything is static and keeps no state between calls.
 */
package dev.dorrabex.reworkedenchanting.server;

import dev.dorrabex.reworkedenchanting.ScriptFont;
import dev.dorrabex.reworkedenchanting.cipher.Dialect;
import dev.dorrabex.reworkedenchanting.cipher.SeedCipher;
import dev.dorrabex.reworkedenchanting.lexicon.LevelMarks;
import dev.dorrabex.reworkedenchanting.lexicon.Vocabulary;
import dev.dorrabex.reworkedenchanting.lexicon.WorldScript;
import dev.dorrabex.reworkedenchanting.literacy.Literacy;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

/**
 * Chat lines and plain text listing the parts of a dialect's script the player knows:
 * letters, word symbols, level marks and null marks.
 */
public final class Codex {

    /**
     * With 14 known letters, addLetters emits chat lines of 6, 6 and 2 pairs.
     */
    private static final int LETTERS_PER_LINE = 6;

    /**
     * Only static helpers, so the class is never instantiated.
     */
    private Codex() {}

    /** The known parts of a dialect's codex as chat lines, followed by the copy buttons. */
    public static List<Component> lines(
            WorldScript script, Literacy literacy) {
        Dialect dialect = script.dialect();
        List<Component> out = new ArrayList<>();

        // The header count comes from fractionKnown scaled to this total and rounded, not from
        // adding up the section counts; a fraction of 0.42 with a total of 50 gives 21.
        int total = total(script);
        int known = (int) Math.round(literacy.fractionKnown(script) * total);
        out.add(Component.literal("Codex: " + dialect.id())
                .withStyle(ChatFormatting.GOLD)
                .append(Component.literal("  " + literacy.rank(script).id()
                        + " (" + known + "/" + total + ")")
                        .withStyle(ChatFormatting.DARK_GRAY)));

        addLetters(out, script, literacy);
        addSymbols(out, script, literacy);
        addLevels(out, script, literacy);
        addNulls(out, script, literacy);

        // The clipboard text is built now, so it reflects literacy at the time the lines are made,
        // not at the time of the click.
        out.add(Component.literal("[Copy text]")
                .withStyle(Style.EMPTY
                        .applyFormat(ChatFormatting.AQUA)
                        .withClickEvent(new ClickEvent.CopyToClipboard(plainText(script, literacy)))
                        .withHoverEvent(new HoverEvent.ShowText(Component.literal("Copies the whole codex as plain text."))))
                .append(Component.literal("   "))
                .append(Component.literal("[Copy image]")
                        .withStyle(Style.EMPTY
                                .applyFormat(ChatFormatting.AQUA)
                                .withClickEvent(new ClickEvent.RunCommand("/codeximage " + script.dialect().id()))
                                .withHoverEvent(new HoverEvent.ShowText(Component.literal(
                                                "Renders the real glyphs to an image and copies it. "
                                                + "Client-side command, runs locally."))))));
        return out;
    }

    /**
     * The header's denominator: every alphabet letter plus every logogram, level mark and null
     * mark in this script.
     */
    private static int total(WorldScript script) {
        return SeedCipher.ALPHABET_SIZE + script.logograms().size()
                + script.levelMarks().size() + script.nullMarks().size();
    }

    /**
     * For example, heading("Level marks", 2, 5) yields the gray line "Level marks 2/5".
     */
    private static MutableComponent heading(
            String label, int known, int of) {
        return Component.literal(label + " " + known + "/" + of)
                .withStyle(ChatFormatting.GRAY);
    }

    private static void addLetters(List<Component> out, WorldScript script,
            Literacy literacy) {
        Dialect dialect = script.dialect();
        // Copied into a list for indexed access, so the loop can tell when it is on the last
        // letter; order is whatever knownLetters returns.
        List<Character> letters = new ArrayList<>(literacy.knownLetters(dialect));
        out.add(heading("Letters", letters.size(), SeedCipher.ALPHABET_SIZE));
        if (letters.isEmpty()) {
            out.add(Component.literal("  nothing yet")
                    .withStyle(ChatFormatting.DARK_GRAY));
            return;
        }
        MutableComponent line = Component.literal("  ");
        for (int i = 0; i < letters.size(); i++) {
            char plain = letters.get(i);
            // Each pair shows the enciphered letter in the script font, then " = " and the plain
            // letter in uppercase.
            line.append(Component.literal(String.valueOf(script.cipher().encipherLetter(plain)))
                    .withStyle(ScriptFont.style(dialect)));
            line.append(Component.literal(" = " + Character.toUpperCase(plain) + "   ")
                    .withStyle(ChatFormatting.WHITE));
            // Flushes after every sixth pair and after the last one, so a final partial line is
            // not lost; each new line starts with the two-space indent.
            if ((i + 1) % LETTERS_PER_LINE == 0 || i == letters.size() - 1) {
                out.add(line);
                line = Component.literal("  ");
            }
        }
    }

    private static void addSymbols(List<Component> out, WorldScript script,
            Literacy literacy) {
        Dialect dialect = script.dialect();
        List<String> known = new ArrayList<>();
        // Known terms are gathered first, in logogram order, so the heading can show their count
        // above the rows.
        for (String termId : script.logograms().logogramTermIds()) {
            if (literacy.knowsLogogram(dialect, termId)) known.add(termId);
        }
        out.add(heading("Word symbols", known.size(), script.logograms().size()));
        if (known.isEmpty()) {
            out.add(Component.literal("  nothing yet")
                    .withStyle(ChatFormatting.DARK_GRAY));
            return;
        }
        // Each row shows the symbol glyph, the text it covers, and the vocabulary term's text in
        // gray.
        for (String termId : known) {
            out.add(Component.literal("  ")
                    .append(Component.literal(
                            ScriptFont.glyph(script.logograms().symbolFor(termId)))
                            .withStyle(ScriptFont.style(dialect)))
                    .append(Component.literal("  " + script.logograms().coveredText(termId))
                            .withStyle(ChatFormatting.WHITE))
                    .append(Component.literal("  (" + Vocabulary.byId(termId).text() + ")")
                            .withStyle(ChatFormatting.DARK_GRAY)));
        }
    }

    private static void addLevels(List<Component> out, WorldScript script,
            Literacy literacy) {
        Dialect dialect = script.dialect();
        MutableComponent line = Component.literal("  ");
        int count = 0;
        // Levels run from 1 to MAX_LEVEL; a symbol of -1 means this script has no mark for that
        // level, so it is skipped whether known or not.
        for (int level = 1; level <= LevelMarks.MAX_LEVEL; level++) {
            if (script.levelMarks().symbolFor(level) == -1) continue;
            if (literacy.knowsLevelMark(dialect, level)) {
                line.append(Component.literal(
                        ScriptFont.glyph(script.levelMarks().symbolFor(level)))
                        .withStyle(ScriptFont.style(dialect)));
                line.append(Component.literal(" = " + level + "   ")
                        .withStyle(ChatFormatting.WHITE));
                count++;
            }
        }
        // The heading can only be added once the loop has counted the known marks; it still
        // appears above the line built during the loop.
        out.add(heading("Level marks", count, script.levelMarks().size()));
        // All known level marks share one chat line, unlike letters, which wrap every six.
        out.add(count == 0
                ? Component.literal("  nothing yet")
                        .withStyle(ChatFormatting.DARK_GRAY) : line);
    }

    private static void addNulls(List<Component> out, WorldScript script,
            Literacy literacy) {
        Dialect dialect = script.dialect();
        MutableComponent line = Component.literal("  ");
        int count = 0;
        // Null marks are addressed by index from 0 to size() - 1, and knowledge is checked per
        // index.
        for (int index = 0; index < script.nullMarks().size(); index++) {
            if (literacy.knowsNullMark(dialect, index)) {
                line.append(Component.literal(
                        ScriptFont.glyph(script.nullMarks().symbolAt(index)))
                        .withStyle(ScriptFont.style(dialect)));
                line.append(Component.literal("  "));
                count++;
            }
        }
        out.add(heading("Null marks", count, script.nullMarks().size()));
        // The padding note is appended only when at least one null mark is known.
        out.add(count == 0
                ? Component.literal("  nothing yet")
                        .withStyle(ChatFormatting.DARK_GRAY)
                : line.append(Component.literal("(padding, ignore when reading)")
                        .withStyle(ChatFormatting.DARK_GRAY)));
    }

    /** The codex as plain text, for the clipboard. */
    public static String plainText(WorldScript script,
            Literacy literacy) {
        // Same sections as lines(), in the same order, but as newline-separated text, followed by
        // the inscription width from the null marks.
        Dialect dialect = script.dialect();
        StringBuilder out = new StringBuilder();

        out.append("Reworked Enchanting codex - ").append(dialect.id()).append('\n');
        out.append("rank: ").append(literacy.rank(script).id()).append('\n');
        out.append('\n');

        out.append("LETTERS (").append(literacy.knownLetters(dialect).size())
                .append('/').append(SeedCipher.ALPHABET_SIZE).append(")\n");
        out.append("  written as -> means   (left side is the Standard Galactic letter shape)\n");
        // The left side is whatever character encipherLetter returns, written raw; the line above
        // tells the reader how to read it without the script font.
        for (char plain : literacy.knownLetters(dialect)) {
            out.append("  ").append(script.cipher().encipherLetter(plain))
                    .append(" -> ").append(Character.toUpperCase(plain)).append('\n');
        }

        out.append("\nWORD SYMBOLS (");
        List<String> symbols = new ArrayList<>();
        for (String termId : script.logograms().logogramTermIds()) {
            if (literacy.knowsLogogram(dialect, termId)) {
                symbols.add(script.logograms().coveredText(termId)
                        + "  (" + Vocabulary.byId(termId).text() + ")");
            }
        }
        // The count is written after the list is built because the heading shares a line with it;
        // rows follow in logogram order.
        out.append(symbols.size()).append('/').append(script.logograms().size()).append(")\n");
        for (String line : symbols) out.append("  ").append(line).append('\n');

        out.append("\nLEVEL MARKS: ");
        List<String> levels = new ArrayList<>();
        // Only known levels that have a symbol in this script are listed, comma-separated, such as
        // "1, 3", or "none" if there are none.
        for (int level = 1; level <= LevelMarks.MAX_LEVEL; level++) {
            if (literacy.knowsLevelMark(dialect, level)
                    && script.levelMarks().symbolFor(level) != -1) {
                levels.add(Integer.toString(level));
            }
        }
        out.append(levels.isEmpty() ? "none" : String.join(", ", levels)).append('\n');

        // Null marks appear here only as a count, with no glyphs.
        out.append("NULL MARKS: ").append(literacy.knownNullMarks(dialect).size())
                .append('/').append(script.nullMarks().size()).append(" known\n");
        out.append("\nInscription width: ").append(script.nullMarks().width()).append(" glyphs\n");

        return out.toString();
    }
}
