package dev.dorrabex.reworkedenchanting.lexicon;

import dev.dorrabex.reworkedenchanting.ModConfig;
import dev.dorrabex.reworkedenchanting.cipher.Dialect;
import dev.dorrabex.reworkedenchanting.cipher.GlyphPool;
import dev.dorrabex.reworkedenchanting.cipher.SeedCipher;
import dev.dorrabex.reworkedenchanting.cipher.SplitMix64;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Which vocabulary terms this world writes as a single glyph, for this dialect, and which part of
 * each term's text that glyph covers.
 *
 * <p>Terms are picked by a weighted draw: each term draws {@code u^(1/weight)} from the world's
 * seed and the highest-scoring terms become logograms, their number scaled from the vocabulary
 * size by {@code ModConfig.logogramFraction}.
 */
public final class LogogramSet {

    /** Pool offset where the 26 letters end. */
    private static final int POOL_OFFSET = SeedCipher.ALPHABET_SIZE;

    /** The shortest run of letters a glyph may cover. */
    private static final int MIN_SPAN = 4;

    /** The longest chunk a glyph ever covers. */
    private static final int MAX_SPAN = 9;

    private final Dialect dialect;
    private final Map<String, Integer> symbolByTermId;
    private final Map<Integer, String> termIdBySymbol;
    private final Map<String, Span> spanByTermId;

    /** The part of a term's text a logogram stands for. */
    public record Span(int start, int length) {}

    private LogogramSet(Dialect dialect, Map<String, Integer> symbolByTermId,
                        Map<Integer, String> termIdBySymbol, Map<String, Span> spanByTermId) {
        this.dialect = dialect;
        this.symbolByTermId = symbolByTermId;
        this.termIdBySymbol = termIdBySymbol;
        this.spanByTermId = spanByTermId;
    }

    /** @throws IllegalStateException if so many terms were chosen that the pool cannot hold them */
    public static LogogramSet derive(long worldSeed, Dialect dialect) {
        // This uses a different constant from the span stream below, so term selection and span
        // placement draw from separate sequences.
        SplitMix64 selection = new SplitMix64(SplitMix64.mix(worldSeed, dialect.salt(), 1180057077918203905L));
        // A term with no run long enough to cut cannot be a logogram.
        List<Term> terms = Vocabulary.terms().stream()
                .filter(t -> !runsOf(t.text()).isEmpty())
                .toList();
        // The target scales with the whole vocabulary, not the filtered list. Asking for more than
        // the filtered count just returns every eligible term. With 45 terms and a fraction of
        // 0.2, round(9.0) gives 9.
        int target = (int) Math.round(Vocabulary.size() * ModConfig.logogramFraction);
        List<Term> chosen = chooseWeighted(terms, target, selection);
        // Only letters plus logograms are checked here; LevelMarks and NullMarks check the rest of
        // the pool. The 64 in the message is 90 - 26.
        if (POOL_OFFSET + chosen.size() > GlyphPool.TOTAL) {
            throw new IllegalStateException("vocabulary needs " + chosen.size()
                    + " symbols but the glyph pool only has 64 left after the letters");
        }
        char[] pool = GlyphPool.derive(worldSeed, dialect);
        SplitMix64 spans = new SplitMix64(SplitMix64.mix(worldSeed, dialect.salt(), 6003370106548125697L));
        Map<String, Integer> symbolByTermId = new LinkedHashMap<>();
        Map<Integer, String> termIdBySymbol = new LinkedHashMap<>();
        Map<String, Span> spanByTermId = new LinkedHashMap<>();
        // Chosen terms take pool[26..] in vocabulary order.
        for (int i = 0; i < chosen.size(); i++) {
            Term term = chosen.get(i);
            // Slot i goes to the i-th chosen term. Changing the vocabulary order or the chosen set
            // moves every glyph after it.
            int symbol = pool[POOL_OFFSET + i];
            symbolByTermId.put(term.id(), symbol);
            termIdBySymbol.put(symbol, term.id());
            // Spans are drawn from one stream in chosen order, so a term's span depends on which
            // chosen terms come before it.
            spanByTermId.put(term.id(), pickSpan(term.text(), spans));
        }
        return new LogogramSet(dialect, Map.copyOf(symbolByTermId), Map.copyOf(termIdBySymbol),
                Map.copyOf(spanByTermId));
    }

    /** {@code {start,length}} runs of {@code text} between spaces that are at least
     *  {@link #MIN_SPAN} long. */
    private static List<int[]> runsOf(String text) {
        List<int[]> runs = new ArrayList<>();
        int start = -1;
        // The loop runs one past the end, so the last run is closed by the end of the text as if
        // by a space.
        for (int i = 0; i <= text.length(); i++) {
            boolean boundary = i == text.length() || text.charAt(i) == ' ';
            if (!boundary && start < 0) {
                start = i;
            } else if (boundary && start >= 0) {
                // Runs shorter than MIN_SPAN are dropped. For "luck of the sea" only {0,4}
                // survives.
                if (i - start >= MIN_SPAN) runs.add(new int[]{start, i - start});
                start = -1;
            }
        }
        return runs;
    }

    /**
     * Picks one run of the text and a span inside it: strictly shorter than the run wherever the
     * run is longer than {@link #MIN_SPAN}, at most {@link #MAX_SPAN}, with its length set by
     * averaging two draws of 0..4 on top of {@link #MIN_SPAN}.
     */
    private static Span pickSpan(String text, SplitMix64 rng) {
        List<int[]> runs = runsOf(text);
        // Never empty here, because derive filters out terms without a run.
        int[] run = runs.get(rng.nextInt(runs.size()));
        int start = run[0];
        int available = run[1];
        // A run of 10 gets a ceiling of 9 and a run of 5 gets 4. A run of exactly 4 is covered
        // whole.
        int ceiling = Math.min(MAX_SPAN, available > MIN_SPAN ? available - 1 : available);
        int a = rng.nextInt(5);
        int b = rng.nextInt(5);
        // (a+b)/2 is 0..4 and rounds half up, so the uncapped length is 4..8. For example, a=1 and
        // b=2 give 1.5, which rounds to 2, for a length of 6.
        int length = Math.min(ceiling, MIN_SPAN + Math.round((a + b) / 2.0f));
        // There are available - length + 1 starts that keep the span inside the run. A run of 10
        // with length 6 gives offsets 0..4 from the run start.
        int offset = start + rng.nextInt(available - length + 1);
        return new Span(offset, length);
    }

    /**
     * Efraimidis-Spirakis keys: each term's key is {@code u^(1/weight)} — heavier terms draw
     * keys closer to 1, so they are more likely to be among the highest — and the top
     * {@code count} win. Drawing in a fixed term order off one seeded stream keeps the result
     * identical on every machine.
     */
    private static List<Term> chooseWeighted(List<Term> pool, int count, SplitMix64 rng) {
        Set<String> chosen = new HashSet<>();
        record Scored(Term term, double key) {}
        List<Scored> scored = new ArrayList<>(pool.size());
        for (Term term : pool) {
            double u = (rng.nextLong() >>> 11) * 0x1.0p-53; // 53 random bits in [0,1)
            u = Math.max(u, 0x1.0p-1022); // a zero draw would key every such term to 0
            // A weight of 0 makes the exponent infinite and the key 0, so such a term ranks last.
            scored.add(new Scored(term, Math.pow(u, 1.0 / term.weight())));
        }
        // This sorts descending by key. List.sort is stable, so equal keys keep term order.
        scored.sort((x, y) -> Double.compare(y.key(), x.key()));
        for (int i = 0; i < count && i < scored.size(); i++) {
            chosen.add(scored.get(i).term().id());
        }
        // Rebuild in vocabulary order: the sort above was only a ranking.
        List<Term> result = new ArrayList<>(chosen.size());
        for (Term term : pool) {
            if (chosen.contains(term.id())) result.add(term);
        }
        return Collections.unmodifiableList(result);
    }

    public Dialect dialect() { return dialect; }

    public boolean isLogogram(String termId) { return symbolByTermId.containsKey(termId); }

    /** The glyph drawn for a word, or -1 if it is not a logogram in this world. */
    public int symbolFor(String termId) {
        return symbolByTermId.getOrDefault(termId, -1);
    }

    /** The term id a glyph stands for, or null if it is not a logogram. */
    public String termForSymbol(int codepoint) {
        return termIdBySymbol.get(codepoint);
    }

    /** Where its glyph lands, or null if the term is not a logogram. */
    public Span spanFor(String termId) {
        return spanByTermId.get(termId);
    }

    /** The part of a logogram's text its glyph covers; null if it is not a logogram. */
    public String coveredText(String termId) {
        Span span = spanByTermId.get(termId);
        if (span == null) return null;
        // Non-null because a span exists only for ids taken from the vocabulary.
        String text = Vocabulary.byId(termId).text();
        return text.substring(span.start(), span.start() + span.length());
    }

    /** Every logogram this world has, as stable ids. */
    public List<String> logogramTermIds() {
        // The backing map is an immutable copy, so this order is unspecified.
        return List.copyOf(symbolByTermId.keySet());
    }

    public int size() {
        return symbolByTermId.size();
    }
}
