/*
 * Turns a Literacy into one line of text and back. encode writes one part per dialect, in
 * Dialect.values() order, joined by '|', and each part holds four keyed fields. decode splits the
 * text the same way and replays every entry through the Literacy learn methods, so the result is
 * rebuilt by learning. Decoding is lenient: malformed parts, unknown dialect ids, unknown fields
 * and unparsable numbers are skipped rather than rejected.
 */
package dev.dorrabex.reworkedenchanting.literacy;

import dev.dorrabex.reworkedenchanting.cipher.Dialect;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.OptionalInt;

/**
 * String codec for {@link Literacy}. Format:
 *
 * <pre>
 * LITERACY := DIALECT ("|" DIALECT)*
 * DIALECT  := dialectId "=" "letters:" LETTERS ";logograms:" LOGOS
 *             ";levels:" LEVELS ";nulls:" NULLS
 * LETTERS  := a-z*            (decoder ignores anything else)
 * LOGOS    := term_id ("," term_id)*
 * LEVELS   := level ("," level)*    (level marks the player has learned)
 * NULLS    := null ("," null)*      (null indices the player has learned)
 * </pre>
 */
public final class LiteracyCodec {

    private LiteracyCodec() { }

    public static String encode(Literacy literacy) {
        List<String> dialects = new ArrayList<>();
        // Every dialect is written, even one with nothing learned. For example, letters a and c
        // plus level 2 give "letters:ac;logograms:;levels:2;nulls:" after the dialect id and '='.
        for (Dialect dialect : Dialect.values()) {
            StringBuilder letters = new StringBuilder();
            // The letter set is a TreeSet of normalised letters, so they come out sorted and
            // lowercase.
            for (char letter : literacy.knownLetters(dialect)) {
                letters.append(letter);
            }
            dialects.add(dialect.id()
                    + "=letters:" + letters
                    + ";logograms:" + String.join(",", literacy.knownLogograms(dialect))
                    + ";levels:" + join(literacy.knownLevelMarks(dialect))
                    + ";nulls:" + join(literacy.knownNullMarks(dialect)));
        }
        return String.join("|", dialects);
    }

    public static Literacy decode(String encoded) {
        Literacy literacy = new Literacy();
        // Null or blank input yields a reader who knows nothing.
        if (encoded == null || encoded.isBlank()) {
            return literacy;
        }
        // The bar is escaped because split takes a regex. A dialect that appears twice is merged,
        // since learning only adds to its sets.
        for (String dialectPart : encoded.split("\\|")) {
            int eq = dialectPart.indexOf('=');
            if (eq < 0) {
                continue;
            }
            Dialect dialect = Dialect.byId(dialectPart.substring(0, eq));
            if (dialect == null) {
                continue;
            }
            for (String field : dialectPart.substring(eq + 1).split(";")) {
                int colon = field.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = field.substring(0, colon);
                String value = field.substring(colon + 1);
                switch (key) {
                    case "letters" -> {
                        for (char letter : value.toCharArray()) {
                            // Only lowercase letters pass, so learnLetter's exception for
                            // non-letters is never reached from here, and uppercase input is
                            // dropped rather than folded.
                            if (letter >= 'a' && letter <= 'z') {
                                literacy.learnLetter(dialect, letter);
                            }
                        }
                    }
                    case "logograms" -> {
                        for (String term : split(value)) {
                            literacy.learnLogogram(dialect, term);
                        }
                    }
                    case "levels" -> {
                        for (String level : split(value)) {
                            // An unparsable level is skipped without failing the rest of the
                            // decode.
                            parse(level).ifPresent(l -> literacy.learnLevelMark(dialect, l));
                        }
                    }
                    case "nulls" -> {
                        for (String index : split(value)) {
                            parse(index).ifPresent(i -> literacy.learnNullMark(dialect, i));
                        }
                    }
                    default -> {
                        // unknown field: ignored
                    }
                }
            }
        }
        return literacy;
    }

    private static String join(Iterable<Integer> values) {
        List<String> out = new ArrayList<>();
        for (int value : values) {
            out.add(Integer.toString(value));
        }
        return String.join(",", out);
    }

    /**
     * A blank value means an empty list rather than one empty entry.
     */
    private static List<String> split(String value) {
        return value.isBlank() ? List.of() : List.of(value.split(","));
    }

    /**
     * Trims first, so " 3" parses as 3; non-numeric or out-of-range text gives an empty result.
     */
    private static OptionalInt parseInt(String text) {
        try {
            return OptionalInt.of(Integer.parseInt(text.trim()));
        } catch (NumberFormatException e) {
            return OptionalInt.empty();
        }
    }

    /** parseInt bridged to Optional, for ifPresent. */
    private static Optional<Integer> parse(String text) {
        OptionalInt parsed = parseInt(text);
        return parsed.isPresent() ? Optional.of(parsed.getAsInt()) : Optional.empty();
    }
}
