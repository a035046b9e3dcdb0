package dev.dorrabex.reworkedenchanting;

import dev.dorrabex.reworkedenchanting.lexicon.LevelMarks;
import dev.dorrabex.reworkedenchanting.lexicon.WorldScript;
import dev.dorrabex.reworkedenchanting.literacy.Literacy;
import dev.dorrabex.reworkedenchanting.literacy.ScriptReader;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * Lists the enchantments, and their levels, that a player can fully read for an item.
 */
public final class ReadableEnchantments {

    /**
     * Levels are stored through List.copyOf in forItem, so they cannot be changed afterwards.
     */
    public record Readable(
        Holder<Enchantment> holder,
        /** Lexicon name key. */
        String name,
        /** Levels the player can currently read, ascending. Never empty. */
        List<Integer> levels
    ) {}

    private ReadableEnchantments() {}

    /**
     * Enchantments worth offering on {@code held}: the ones that apply to it, are
     * compatible with its existing enchantments, and are fully legible at a level
     * above the one already on the item.
     */
    public static List<Readable> forItem(RegistryAccess registryAccess,
                                         WorldScript script,
                                         Literacy literacy,
                                         ItemStack held) {
        ScriptReader reader = new ScriptReader(script);
        ItemEnchantments existing = EnchantmentHelper.getEnchantmentsForCrafting(held);
        List<Readable> out = new ArrayList<>();
        for (Holder<Enchantment> holder : registryAccess
            .lookupOrThrow(Registries.ENCHANTMENT).listElements().toList()) {
            Enchantment enchantment = holder.value();
            // An empty hand skips the applicability and conflict checks, so every enchantment is
            // offered from level 1.
            if (!held.isEmpty() && !enchantment.canEnchant(held)) continue;
            // skip enchantments that conflict with ones already on the item, other than themselves
            if (!held.isEmpty() && !EnchantmentHelper.isEnchantmentCompatible(
                existing.keySet().stream().filter(other -> !other.equals(holder)).toList(), holder)) continue;

            int currentLevel = existing.getLevel(holder);

            String name = EnchantmentNaming.nameFor(holder);
            List<Integer> levels = new ArrayList<>();
            // Starts one above the current level (at least 1) and stops at the max level, capped
            // at 10. Example: Sharpness 3 with max 5 tries 4 and 5. An enchantment already at max
            // tries none.
            for (int level = Math.max(1, currentLevel + 1); level <= Math.min(enchantment.getMaxLevel(), LevelMarks.MAX_LEVEL); level++) {
                // only show levels the player can read in full
                if (reader.readEnchantment(name, level, literacy).fullyLegible()) levels.add(level);
            }
            // Dropping entries with no legible level keeps the rule that levels is never empty.
            if (!levels.isEmpty()) out.add(new Readable(holder, name, List.copyOf(levels)));
        }
        return out;
    }
}
