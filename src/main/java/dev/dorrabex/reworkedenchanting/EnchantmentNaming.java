package dev.dorrabex.reworkedenchanting;

import dev.dorrabex.reworkedenchanting.lexicon.Term;
import dev.dorrabex.reworkedenchanting.lexicon.Vocabulary;

import net.minecraft.core.Holder;
import net.minecraft.world.item.enchantment.Enchantment;

/** The names the script writes an enchantment under, and the numerals its levels are typed in. */
public final class EnchantmentNaming {

    /** Lowercase, because Inscribing compares them with a lowercased request. */
    private static final String[] NUMERALS = {"i", "ii", "iii", "iv", "v", "vi", "vii", "viii", "ix", "x"};

    private EnchantmentNaming() {}

    /** The id path, e.g. {@code fire_aspect}: the key EnchantmentDialects and Vocabulary use. */
    public static String idFor(Holder<Enchantment> holder) {
        return holder.unwrapKey().orElseThrow().identifier().getPath();
    }

    /**
     * The lexicon name: the vocabulary's text for the id ("curse of binding"), else the id path
     * with spaces for underscores, so every name is lowercase words as WorldScript writes them.
     */
    public static String nameFor(Holder<Enchantment> holder) {
        String id = idFor(holder);
        Term term = Vocabulary.byId(id);
        return term != null ? term.text() : id.replace('_', ' ');
    }

    /** The Roman numeral of a level from 1 to 10, lowercase. */
    public static String numeral(int level) {
        return NUMERALS[level - 1];
    }
}
