// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.world.item.enchantment;

import java.util.Collection;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {

    private EnchantmentHelper() {}

    public static ItemEnchantments getEnchantmentsForCrafting(ItemStack stack) {
        return stack.getEnchantments();
    }

    public static boolean isEnchantmentCompatible(Collection<Holder<Enchantment>> existing, Holder<Enchantment> candidate) {
        for (Holder<Enchantment> each : existing) {
            if (!Enchantment.areCompatible(each, candidate)) {
                return false;
            }
        }
        return true;
    }
}
