/*
 * Holds the fixed, ordered word list and an id index, both built once when the class loads. The
 * list order matters: LogogramSet and NullMarks walk terms() in this order, and logograms take
 * pool glyphs in it, so inserting, removing or reordering entries changes every world's script.
 * Bad data fails class loading: Term's constructor rejects text with capitals, and the static
 * block rejects duplicate ids.
 */
package dev.dorrabex.reworkedenchanting.lexicon;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The word pool: enchantment names plus a few common words. Every entry is eligible to be drawn
 * as a logogram; this class is the single source the rest of the system reads from.
 */
public final class Vocabulary {

    /**
     * A larger weight raises a term's average key u^(1/weight) in LogogramSet's draw; the id, not
     * the text, is the stored key, so an id may differ from its text, as in "curse of binding".
     */
    private static final List<Term> TERMS = List.of(
            new Term("of", "of", 100),
            new Term("the", "the", 90),
            new Term("curse", "curse", 60),
            new Term("protection", "protection", 70),
            new Term("fire_protection", "fire protection", 45),
            new Term("blast_protection", "blast protection", 40),
            new Term("projectile_protection", "projectile protection", 40),
            new Term("feather_falling", "feather falling", 45),
            new Term("respiration", "respiration", 30),
            new Term("aqua_affinity", "aqua affinity", 25),
            new Term("thorns", "thorns", 30),
            new Term("depth_strider", "depth strider", 25),
            new Term("frost_walker", "frost walker", 20),
            new Term("soul_speed", "soul speed", 20),
            new Term("swift_sneak", "swift sneak", 20),
            new Term("binding_curse", "curse of binding", 15),
            new Term("sharpness", "sharpness", 70),
            new Term("smite", "smite", 40),
            new Term("bane_of_arthropods", "bane of arthropods", 35),
            new Term("knockback", "knockback", 40),
            new Term("fire_aspect", "fire aspect", 40),
            new Term("looting", "looting", 40),
            new Term("sweeping_edge", "sweeping edge", 30),
            new Term("density", "density", 25),
            new Term("breach", "breach", 25),
            new Term("wind_burst", "wind burst", 20),
            new Term("efficiency", "efficiency", 65),
            new Term("silk_touch", "silk touch", 45),
            new Term("fortune", "fortune", 45),
            new Term("unbreaking", "unbreaking", 75),
            new Term("mending", "mending", 45),
            new Term("power", "power", 55),
            new Term("punch", "punch", 35),
            new Term("flame", "flame", 35),
            new Term("infinity", "infinity", 25),
            new Term("quick_charge", "quick charge", 25),
            new Term("multishot", "multishot", 25),
            new Term("piercing", "piercing", 30),
            new Term("loyalty", "loyalty", 25),
            new Term("impaling", "impaling", 20),
            new Term("riptide", "riptide", 20),
            new Term("channeling", "channeling", 20),
            new Term("luck_of_the_sea", "luck of the sea", 25),
            new Term("lure", "lure", 30),
            new Term("vanishing_curse", "curse of vanishing", 15));

    private static final Map<String, Term> BY_ID;

    static {
        Map<String, Term> index = new LinkedHashMap<>();
        for (Term term : TERMS) {
            // put returns the previous entry, so a non-null result means the id was already
            // present; throwing here aborts class initialization.
            if (index.put(term.id(), term) != null) {
                throw new IllegalStateException("duplicate vocabulary id: " + term.id());
            }
        }
        // Map.copyOf drops the insertion order, which is harmless because this map only serves
        // lookups by id.
        BY_ID = Map.copyOf(index);
    }

    private Vocabulary() {}

    public static List<Term> terms() {
        return TERMS;
    }

    /**
     * Returns null for an unknown id; callers such as coveredText use the result directly.
     */
    public static Term byId(String id) {
        return BY_ID.get(id);
    }

    /**
     * Counts every term, including those LogogramSet filters out for having no run of four
     * letters, so the logogram target scales from the whole list.
     */
    public static int size() {
        return TERMS.size();
    }
}
