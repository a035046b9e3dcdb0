package dev.dorrabex.reworkedenchanting.item;

import dev.dorrabex.reworkedenchanting.cipher.Dialect;
import dev.dorrabex.reworkedenchanting.lexicon.LevelMarks;
import dev.dorrabex.reworkedenchanting.lexicon.Vocabulary;
import dev.dorrabex.reworkedenchanting.lexicon.WorldScript;
import dev.dorrabex.reworkedenchanting.literacy.Literacy;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/**
 * Enumerates the "lessons" a tablet can teach. A lesson is one unknown letter,
 * logogram, level mark or null mark, with a description component and the action
 * that teaches it.
 */
public final class TabletLessons {

    private TabletLessons() {
    }

    /** One teachable lesson. {@code logogram} marks lessons that teach a logogram. */
    public record Lesson(Component description, Consumer<Literacy> teach, boolean logogram) {
    }

    /** Every unknown lesson available to {@code literacy} under {@code script}. */
    public static List<Lesson> unread(WorldScript script, Literacy literacy) {
        // Builds a fresh mutable list in a fixed order: letters, logograms, level marks, then null
        // marks. Tablets pick at random, so the order only decides list positions.
        Dialect dialect = script.dialect();
        List<Lesson> lessons = new ArrayList<>();

        // 1) Letters.
        for (char c = 'a'; c <= 'z'; c++) {
            if (!literacy.knowsLetter(dialect, c)) {
                // The loop variable changes each pass, so a final copy is needed for the lambda to
                // capture it.
                final char letter = c;
                lessons.add(new Lesson(
                        Component.translatable("reworked-enchanting.rune.letter",
                                Component.literal(String.valueOf(letter).toUpperCase()).withStyle(ChatFormatting.AQUA)),
                        lit -> lit.learnLetter(dialect, letter), false));
            }
        }

        // 2) Logograms of this world's script.
        for (String termId : script.logograms().logogramTermIds()) {
            // Term ids come from this script's logogram table; the shown text comes from
            // Vocabulary.
            if (!literacy.knowsLogogram(dialect, termId)) {
                lessons.add(new Lesson(
                        Component.translatable("reworked-enchanting.rune.symbol",
                                Component.literal(Vocabulary.byId(termId).text()).withStyle(ChatFormatting.AQUA)),
                        lit -> lit.learnLogogram(dialect, termId), true));
            }
        }

        // 3) Level marks 1 to 10 that the script defines.
        for (int level = 1; level <= LevelMarks.MAX_LEVEL; level++) {
            // A symbol of -1 means the script has no mark for that level, so it is never offered.
            // Only levels 1 to 10 are checked.
            if (script.levelMarks().symbolFor(level) != -1 && !literacy.knowsLevelMark(dialect, level)) {
                final int value = level;
                lessons.add(new Lesson(
                        Component.translatable("reworked-enchanting.rune.level",
                                Component.literal(String.valueOf(value)).withStyle(ChatFormatting.AQUA)),
                        lit -> lit.learnLevelMark(dialect, value), false));
            }
        }

        // 4) Null marks.
        for (int index = 0; index < script.nullMarks().size(); index++) {
            // Null marks are identified only by index. Every null-mark lesson has the same
            // description, so two can look alike in chat.
            if (!literacy.knowsNullMark(dialect, index)) {
                final int slot = index;
                lessons.add(new Lesson(
                        Component.translatable("reworked-enchanting.rune.null").withStyle(ChatFormatting.AQUA),
                        lit -> lit.learnNullMark(dialect, slot), false));
            }
        }

        // Empty when everything is known; both tablets treat that as nothing left.
        return lessons;
    }
}
