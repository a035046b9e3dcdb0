package dev.dorrabex.reworkedenchanting.literacy;

import dev.dorrabex.reworkedenchanting.cipher.Dialect;
import dev.dorrabex.reworkedenchanting.cipher.SplitMix64;
import dev.dorrabex.reworkedenchanting.lexicon.WordDivision;
import dev.dorrabex.reworkedenchanting.lexicon.WorldScript;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Reads text through one world script and one reader's {@link Literacy}:
 * known plaintext letters and logograms are shown as plaintext; everything
 * else is rendered as that script's ciphertext. Depends only on the script
 * and literacy passed in, so it is deterministic.
 *
 * <p>Enchantment strings also carry null marks and a level mark. A known
 * null mark is left out; a known level mark reads as its number
 * ({@link Literacy#learnNullMark}, {@link Literacy#learnLevelMark}).
 * {@link #readEnchantmentMixed} does the same over several dialects,
 * drawing a dialect for each glyph.
 */
public final class ScriptReader {

    /** Domain tag for the seeded draws over a mixed enchantment. */
    private static final long MIX_DOMAIN = 5569079464530365441L;

    private final WorldScript script;

    public ScriptReader(WorldScript script) {
        this.script = script;
    }

    public WorldScript script() {
        return script;
    }

    /**
     * Read a full enchantment string: its name with null marks woven in per
     * the script's inscription plan, followed by its level mark.
     */
    public Reading readEnchantment(String name, int level, Literacy literacy) {
        // Word breaks are settled on the bare name, so woven-in null marks never decide which
        // breaks survive.
        List<Piece> namePieces = withoutUnreadableWordBreaks(transcribe(name, literacy));
        List<Piece> woven = weaveNullMarks(namePieces, name, literacy);
        // -1 means this script has no mark for the level, and then nothing follows the name.
        int symbol = script.levelMarks().symbolFor(level);
        if (symbol != -1) {
            if (literacy.knowsLevelMark(script.dialect(), level)) {
                // A known level mark reads as its number after a space.
                woven.add(new Piece(" " + level, true, false, script.dialect()));
            } else {
                woven.add(new Piece(new String(Character.toChars(symbol)),
                        false, false, script.dialect()));
            }
        }
        return assemble(woven);
    }

    /**
     * Read an enchantment written across several dialects: every letter of
     * the name, every null mark and the level mark draw a dialect from a
     * generator seeded by the world seed and the name, and each stays
     * legible only if the reader knows it in that dialect.
     */
    public static Reading readEnchantmentMixed(long worldSeed, List<Dialect> dialects,
            Function<Dialect, WorldScript> scripts, String name, int level, Literacy literacy) {
        // A single dialect takes the single-script path, with its inscription plan, and makes no
        // seeded draws.
        if (dialects.size() == 1) {
            // One dialect: this is the single-script rendering.
            return new ScriptReader(scripts.apply(dialects.get(0)))
                    .readEnchantment(name, level, literacy);
        }
        // The same world seed and name always give the same draws. Draws happen in a fixed order:
        // name letters, then null marks, then the level dialect. Reordering them changes every
        // mixed rendering.
        SplitMix64 random = new SplitMix64(SplitMix64.mix(worldSeed, name.hashCode(), MIX_DOMAIN));
        List<Piece> namePieces = new ArrayList<>();
        for (WorldScript.Token token : WorldScript.tokenizeLetters(name)) {
            char c = token.literal();
            if (c == ' ') {
                namePieces.add(new Piece(" ", true, true, null));
                continue;
            }
            if (!isLetter(c)) {
                namePieces.add(new Piece(String.valueOf(c), true, false, null));
                continue;
            }
            Dialect dialect = dialects.get(random.nextInt(dialects.size()));
            WorldScript script = scripts.apply(dialect);
            boolean legible = literacy.knowsLetter(dialect, c);
            // An unknown letter shows one cipher glyph whatever its repeat count.
            String text = legible ? String.valueOf(c).repeat(token.repeats())
                    : String.valueOf(script.cipher().encipherLetter(c));
            namePieces.add(new Piece(text, legible, false, dialect));
        }
        namePieces = withoutUnreadableWordBreaks(namePieces);
        List<Piece> woven = weaveMixedNullMarks(namePieces, dialects, scripts, literacy, random);
        Dialect levelDialect = dialects.get(random.nextInt(dialects.size()));
        int symbol = scripts.apply(levelDialect).levelMarks().symbolFor(level);
        if (symbol != -1) {
            if (literacy.knowsLevelMark(levelDialect, level)) {
                woven.add(new Piece(" " + level, true, false, levelDialect));
            } else {
                woven.add(new Piece(new String(Character.toChars(symbol)),
                        false, false, levelDialect));
            }
        }
        return assemble(woven);
    }

    /**
     * Pads the name up to the widest null-mark width among the dialects:
     * the missing slots become null marks at shuffled positions, each drawn
     * from a random dialect. Known null marks are left out.
     */
    private static List<Piece> weaveMixedNullMarks(List<Piece> namePieces, List<Dialect> dialects,
            Function<Dialect, WorldScript> scripts, Literacy literacy, SplitMix64 random) {
        int glyphs = 0;
        for (Piece piece : namePieces) {
            if (!piece.wordBreak()) {
                glyphs++;
            }
        }
        int width = 0;
        for (Dialect dialect : dialects) {
            width = Math.max(width, scripts.apply(dialect).nullMarks().width());
        }
        // A name at least as wide as the widest null-mark width gets no null marks. Example: 5
        // glyphs and width 8 give 3 fillers, placed at the first 3 shuffled positions.
        if (glyphs >= width) {
            return new ArrayList<>(namePieces);
        }
        int fillers = width - glyphs;
        int[] positions = new int[width];
        for (int i = 0; i < width; i++) {
            positions[i] = i;
        }
        random.shuffle(positions);
        boolean[] isFiller = new boolean[width];
        for (int i = 0; i < fillers; i++) {
            isFiller[positions[i]] = true;
        }
        Dialect previousDialect = null;
        int previousIndex = -1;
        List<Piece> out = new ArrayList<>();
        int next = 0;
        for (int pos = 0; pos < width; pos++) {
            if (!isFiller[pos]) {
                // A name glyph between fillers resets the repeat check, so only directly adjacent
                // fillers are kept distinct.
                previousDialect = null;
                previousIndex = -1;
                while (next < namePieces.size() && namePieces.get(next).wordBreak()) {
                    out.add(namePieces.get(next++));
                }
                if (next < namePieces.size()) {
                    out.add(namePieces.get(next++));
                }
                continue;
            }
            Dialect dialect = dialects.get(random.nextInt(dialects.size()));
            WorldScript script = scripts.apply(dialect);
            int index = random.nextInt(script.nullMarks().size());
            // With a single null mark, the retry loop could never end, so it runs only when there
            // are at least two.
            if (script.nullMarks().size() > 1) {
                // Never the same null mark of the same dialect twice in a row.
                while (dialect == previousDialect && index == previousIndex) {
                    index = random.nextInt(script.nullMarks().size());
                }
            }
            // A known, omitted null mark still counts as the previous one for the repeat check.
            previousDialect = dialect;
            previousIndex = index;
            if (!literacy.knowsNullMark(dialect, index)) {
                out.add(new Piece(new String(Character.toChars(script.nullMarks().symbolAt(index))),
                        false, false, dialect));
            }
            // Known null marks are transparent: nothing emitted
        }
        // Pieces not placed by a slot, such as trailing word breaks, are appended in order.
        while (next < namePieces.size()) {
            out.add(namePieces.get(next++));
        }
        return out;
    }

    /**
     * Place the null marks per the script's inscription plan: a non-negative
     * slot is a null mark index, any other slot takes the next glyph.
     * Known null marks vanish, so the pieces around them read as one run.
     */
    private List<Piece> weaveNullMarks(List<Piece> namePieces, String name, Literacy literacy) {
        int glyphs = 0;
        for (Piece piece : namePieces) {
            if (!piece.wordBreak()) {
                glyphs++;
            }
        }
        // If the plan has fewer glyph slots than glyphs, the leftover pieces are appended after
        // the loop.
        int[] plan = script.inscriptionPlan(name, glyphs);
        List<Piece> out = new ArrayList<>();
        int next = 0;
        for (int slot : plan) {
            if (slot >= 0) {
                if (!literacy.knowsNullMark(script.dialect(), slot)) {
                    out.add(new Piece(new String(Character.toChars(script.nullMarks().symbolAt(slot))),
                            false, false, script.dialect()));
                }
                // Known null marks are transparent: nothing emitted, and the
                // pieces around them join the same run automatically
            } else {
                // Word breaks ride along with the next glyph and never use up a plan slot.
                while (next < namePieces.size() && namePieces.get(next).wordBreak()) {
                    out.add(namePieces.get(next++));
                }
                if (next < namePieces.size()) {
                    out.add(namePieces.get(next++));
                }
            }
        }
        while (next < namePieces.size()) {
            out.add(namePieces.get(next++));
        }
        return out;
    }

    public Reading read(String plaintext, Literacy literacy) {
        return read(plaintext, literacy, WordDivision.SPACED);
    }

    public Reading read(String plaintext, Literacy literacy, WordDivision division) {
        List<Piece> pieces = transcribe(plaintext, literacy);
        // SPACED keeps every space, legible or not.
        if (division == WordDivision.CONTINUOUS) {
            pieces = withoutUnreadableWordBreaks(pieces);
        }
        return assemble(pieces);
    }

    /** One rendered glyph: text, legibility, and the script that wrote it. */
    private record Piece(String text, boolean legible, boolean wordBreak, Dialect dialect) { }

    private List<Piece> transcribe(String plaintext, Literacy literacy) {
        List<Piece> pieces = new ArrayList<>();
        for (WorldScript.Token token : script.tokenize(plaintext)) {
            if (token.isLogogram()) {
                // A known logogram reads as the text it covers.
                String termId = token.term().id();
                boolean legible = literacy.knowsLogogram(script.dialect(), termId);
                // An unknown logogram shows its single symbol in place of the whole covered text.
                pieces.add(new Piece(legible
                        ? script.logograms().coveredText(termId)
                        : new String(Character.toChars(script.logograms().symbolFor(termId))),
                        legible, false, script.dialect()));
                continue;
            }

            char c = token.literal();
            if (c == ' ') {
                // A space is a legible word break.
                pieces.add(new Piece(" ", true, true, script.dialect()));
            } else if (!isLetter(c)) {
                // Punctuation and digits pass through unchanged.
                pieces.add(new Piece(String.valueOf(c), true, false, script.dialect()));
            } else if (literacy.knowsLetter(script.dialect(), c)) {
                // A known letter reads in plaintext, with its repeats; an
                // unknown one shows a single cipher glyph.
                pieces.add(new Piece(String.valueOf(c).repeat(token.repeats()),
                        true, false, script.dialect()));
            } else {
                pieces.add(new Piece(String.valueOf(script.cipher().encipherLetter(c)),
                        false, false, script.dialect()));
            }
        }
        return pieces;
    }

    /**
     * Keep a word break only when the nearest glyph on each side of it is
     * legible; breaks next to illegible text are dropped.
     */
    private static List<Piece> withoutUnreadableWordBreaks(List<Piece> pieces) {
        List<Piece> kept = new ArrayList<>(pieces.size());
        for (int i = 0; i < pieces.size(); i++) {
            Piece piece = pieces.get(i);
            if (!piece.wordBreak()) {
                kept.add(piece);
            } else if (legibleAt(pieces, i - 1, -1) && legibleAt(pieces, i + 1, 1)) {
                kept.add(piece);
            }
        }
        return kept;
    }

    /** Whether the first non-break piece from index, walking by step, is legible. */
    private static boolean legibleAt(List<Piece> pieces, int index, int step) {
        for (int i = index; i >= 0 && i < pieces.size(); i += step) {
            if (!pieces.get(i).wordBreak()) {
                return pieces.get(i).legible();
            }
        }
        return false;
    }

    private static Reading assemble(List<Piece> pieces) {
        List<Reading.Segment> segments = new ArrayList<>();
        StringBuilder run = new StringBuilder();
        // Starting as legible with a null dialect means a leading legible piece opens the first
        // run without splitting. An empty run is never emitted.
        boolean runLegible = true;
        Dialect runDialect = null;
        for (Piece piece : pieces) {
            // A word break takes the legibility and script of the current run.
            boolean legible = piece.wordBreak() ? runLegible : piece.legible();
            // Illegible runs follow the glyphs' script: two dialects both
            // render opaque but must never merge into one unattributable run.
            Dialect dialect = legible ? null : piece.wordBreak() ? runDialect : piece.dialect();
            // Legible pieces all carry a null dialect, so legible text merges into one run across
            // scripts.
            if (legible != runLegible || dialect != runDialect) {
                if (!run.isEmpty()) {
                    segments.add(new Reading.Segment(run.toString(), runLegible, runDialect));
                    run.setLength(0);
                }
            }
            runLegible = legible;
            runDialect = dialect;
            run.append(piece.text());
        }
        if (!run.isEmpty()) {
            segments.add(new Reading.Segment(run.toString(), runLegible, runDialect));
        }
        return new Reading(segments);
    }

    /**
     * ASCII letters only. Any other letter passes through like punctuation.
     */
    private static boolean isLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }
}
