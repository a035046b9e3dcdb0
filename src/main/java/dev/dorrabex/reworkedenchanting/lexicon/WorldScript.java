package dev.dorrabex.reworkedenchanting.lexicon;

import dev.dorrabex.reworkedenchanting.cipher.Dialect;
import dev.dorrabex.reworkedenchanting.cipher.SeedCipher;
import dev.dorrabex.reworkedenchanting.cipher.SplitMix64;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The per-world, per-dialect codebook and the writer built on it.
 *
 * <p>Text is tokenized against the terms chosen as logograms, longest first, so "of protection"
 * writes as the of-mark plus protection's enciphered letters when only "of" is a logogram.
 */
public final class WorldScript {

    private final long worldSeed;
    private final Dialect dialect;
    private final SeedCipher cipher;
    private final LogogramSet logograms;
    private final LevelMarks levelMarks;
    private final NullMarks nullMarks;
    /** Logogram terms, longest text first, for greedy tokenizing. */
    private final List<Term> logogramTermsByLength;

    private WorldScript(long worldSeed, Dialect dialect, SeedCipher cipher, LogogramSet logograms,
                        LevelMarks levelMarks, NullMarks nullMarks) {
        this.worldSeed = worldSeed;
        this.dialect = dialect;
        this.cipher = cipher;
        this.logograms = logograms;
        this.levelMarks = levelMarks;
        this.nullMarks = nullMarks;
        // Input order is unspecified. Equal-length terms can only both match at one position if
        // their text is identical, so ties do not change tokenizing.
        List<Term> byLength = new ArrayList<>();
        for (String id : logograms.logogramTermIds()) {
            byLength.add(Vocabulary.byId(id));
        }
        // Longest first, so a longer term wins over a shorter one starting at the same place.
        byLength.sort(Comparator.comparingInt(Term::length).reversed());
        this.logogramTermsByLength = List.copyOf(byLength);
    }

    /**
     * Builds the world's whole script at once, fully deterministic given the seed and dialect.
     */
    public static WorldScript derive(long worldSeed, Dialect dialect) {
        // The order is fixed: LevelMarks needs the logogram count, and NullMarks needs both counts
        // to find its start in the pool.
        LogogramSet logograms = LogogramSet.derive(worldSeed, dialect);
        LevelMarks levelMarks = LevelMarks.derive(worldSeed, dialect, logograms);
        return new WorldScript(worldSeed, dialect, SeedCipher.derive(worldSeed, dialect),
                logograms, levelMarks, NullMarks.derive(worldSeed, dialect, logograms, levelMarks));
    }

    public Dialect dialect() { return dialect; }

    public SeedCipher cipher() { return cipher; }

    public LogogramSet logograms() { return logograms; }

    public LevelMarks levelMarks() { return levelMarks; }

    public NullMarks nullMarks() { return nullMarks; }

    /**
     * Where filler glyphs fall when a name written as {@code glyphCount} glyphs is padded to the
     * null-mark width. Each entry is -1 for a slot holding a real glyph, or the index of the
     * filler mark placed there; the same filler never appears twice in a row.
     */
    public int[] inscriptionPlan(String name, int glyphCount) {
        // No padding once the name has reached the width.
        if (glyphCount >= nullMarks.width()) {
            // With no padding, every one of the glyphCount slots is a real glyph.
            int[] noFillers = new int[glyphCount];
            Arrays.fill(noFillers, -1);
            return noFillers;
        }
        int width = nullMarks.width();
        // A width of 14 and 9 glyphs give 5 filler slots.
        int fillers = width - glyphCount;
        // Keyed to the name, so different names pad out differently.
        SplitMix64 rng = new SplitMix64(SplitMix64.mix(worldSeed, dialect.salt(), name.hashCode(),
                22589758450434049L));
        // Shuffle all positions and take the first ones as filler slots.
        int[] positions = new int[width];
        for (int i = 0; i < width; i++) positions[i] = i;
        rng.shuffle(positions);
        boolean[] isFiller = new boolean[width];
        for (int i = 0; i < fillers; i++) isFiller[positions[i]] = true;

        int[] plan = new int[width];
        Arrays.fill(plan, -1);
        int lastNullIndex = -1;
        for (int i = 0; i < width; i++) {
            if (!isFiller[i]) {
                // A real glyph breaks the chain, so only directly adjacent fillers are kept
                // distinct.
                lastNullIndex = -1;
                continue;
            }
            int draw = rng.nextInt(nullMarks.size());
            // With a single mark, repeats cannot be avoided, and the check stops this loop from
            // spinning forever.
            while (nullMarks.size() > 1 && draw == lastNullIndex) {
                draw = rng.nextInt(nullMarks.size());
            }
            plan[i] = draw;
            lastNullIndex = draw;
        }
        return plan;
    }

    /** Segments produced while scanning text. */
    public record Token(Term term, char literal, int repeats) {
        /** A token that is not a repeated letter. */
        public Token(Term term, char literal) {
            this(term, literal, 1);
        }

        public boolean isLogogram() {
            return term != null;
        }
    }

    /**
     * Scans natural text into tokens: matched logogram terms, and literal letters, where a run of
     * the same letter becomes one token carrying its repeat count.
     */
    public List<Token> tokenize(String plaintext) {
        List<Token> tokens = new ArrayList<>();
        // Matching uses the lowercased copy; literals are read from the original, so their case is
        // kept.
        String lower = plaintext.toLowerCase();
        int i = 0;
        while (i < plaintext.length()) {
            Term hit = matchAt(lower, i);
            if (hit != null) {
                // The glyph replaces only the term's span; letters before and after it are
                // written as literals.
                LogogramSet.Span span = logograms.spanFor(hit.id());
                // Span offsets are relative to the term's start.
                int spanStart = i + span.start();
                int spanEnd = spanStart + span.length();
                int termEnd = i + hit.length();
                int cut;
                for (int k = i; k < spanStart; k = cut) {
                    // The clamp stops a letter run from crossing into the span. In "sweeping edge"
                    // with a span starting at 3, the "ee" at 2..3 yields only index 2 here.
                    cut = Math.min(skipDoubledLetter(plaintext, k), spanStart);
                    tokens.add(new Token(null, plaintext.charAt(k), cut - k));
                }
                // The literal is unused for logogram tokens.
                tokens.add(new Token(hit, '\0'));
                for (int k = spanEnd; k < termEnd; k = cut) {
                    // The clamp keeps a run from leaking past the term into the following text.
                    cut = Math.min(skipDoubledLetter(plaintext, k), termEnd);
                    tokens.add(new Token(null, plaintext.charAt(k), cut - k));
                }
                i = termEnd;
            } else {
                // Spaces and other non-letters become single tokens, because runs only extend over
                // letters.
                int next = skipDoubledLetter(plaintext, i);
                tokens.add(new Token(null, plaintext.charAt(i), next - i));
                i = next;
            }
        }
        return tokens;
    }

    /** Letter token stream with no logogram matching; runs of the same letter still collapse
     *  into one token with a repeat count. */
    public static List<Token> tokenizeLetters(String plaintext) {
        List<Token> tokens = new ArrayList<>();
        int next;
        for (int i = 0; i < plaintext.length(); i = next) {
            next = skipDoubledLetter(plaintext, i);
            tokens.add(new Token(null, plaintext.charAt(i), next - i));
        }
        return tokens;
    }

    /** Index just past the run of the same letter (case-insensitive) that starts at {@code i}. */
    private static int skipDoubledLetter(String plaintext, int i) {
        char c = Character.toLowerCase(plaintext.charAt(i));
        int j = i + 1;
        // A run continues only over ASCII letters equal to the first one, ignoring case, so "Ll"
        // is one run of 2.
        while (j < plaintext.length() && isWordChar(plaintext.charAt(j))
                && Character.toLowerCase(plaintext.charAt(j)) == c) {
            j++;
        }
        return j;
    }

    /** Renders {@code plaintext} as the world would write it. */
    public String write(String plaintext) {
        StringBuilder out = new StringBuilder(plaintext.length());
        for (Token token : tokenize(plaintext)) {
            if (token.isLogogram()) {
                // Never -1, since matched terms come from the logogram list.
                out.appendCodePoint(logograms.symbolFor(token.term().id()));
            } else {
                // Only the literal is written. repeats is not read, so a doubled letter writes as
                // one glyph.
                out.append(cipher.encipherLetter(token.literal()));
            }
        }
        return out.toString();
    }

    private Term matchAt(String lower, int i) {
        for (Term term : logogramTermsByLength) {
            int end = i + term.length();
            if (end > lower.length()) continue;
            if (!lower.startsWith(term.text(), i)) continue;
            // Whole-word matching: "serf" must not fire inside "series".
            boolean leftOk = i == 0 || !isWordChar(lower.charAt(i - 1));
            boolean rightOk = end == lower.length() || !isWordChar(lower.charAt(end));
            if (leftOk && rightOk) return term;
        }
        return null;
    }

    private static boolean isWordChar(char c) {
        // ASCII only, so accented letters and digits act as word boundaries.
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }
}
