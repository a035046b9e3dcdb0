// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;

/** The enchantments on an item and their levels, in the order they were added. */
public final class ItemEnchantments {

    private final Map<Holder<Enchantment>, Integer> levels = new LinkedHashMap<>();

    public Set<Holder<Enchantment>> keySet() {
        return levels.keySet();
    }

    /** 0 when the enchantment is not on the item. */
    public int getLevel(Holder<Enchantment> enchantment) {
        return levels.getOrDefault(enchantment, 0);
    }

    public Set<Map.Entry<Holder<Enchantment>, Integer>> entrySet() {
        return levels.entrySet();
    }

    public void upgrade(Holder<Enchantment> enchantment, int level) {
        levels.merge(enchantment, level, Math::max);
    }

    public ItemEnchantments copy() {
        ItemEnchantments copy = new ItemEnchantments();
        copy.levels.putAll(levels);
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemEnchantments that && levels.equals(that.levels);
    }

    @Override
    public int hashCode() {
        return levels.hashCode();
    }
}
