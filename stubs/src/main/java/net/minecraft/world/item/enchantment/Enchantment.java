// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.world.item.enchantment;

import java.util.List;
import java.util.Set;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** An enchantment's data: its name, top level, weight, the items it goes on, what it excludes. */
public final class Enchantment {

    private final String descriptionId;
    private final int maxLevel;
    private final int weight;
    private final List<Item> supportedItems;
    /** Ids of the enchantments this one cannot share an item with. */
    private final Set<String> exclusiveSet;

    public Enchantment(String descriptionId, int maxLevel, int weight, List<Item> supportedItems, Set<String> exclusiveSet) {
        this.descriptionId = descriptionId;
        this.maxLevel = maxLevel;
        this.weight = weight;
        this.supportedItems = supportedItems;
        this.exclusiveSet = exclusiveSet;
    }

    public boolean canEnchant(ItemStack stack) {
        return supportedItems.contains(stack.getItem());
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public int getWeight() {
        return weight;
    }

    /** Two different enchantments, neither excluding the other; an enchantment conflicts with itself. */
    static boolean areCompatible(Holder<Enchantment> a, Holder<Enchantment> b) {
        return !a.equals(b) && !a.value().exclusiveSet.contains(id(b)) && !b.value().exclusiveSet.contains(id(a));
    }

    private static String id(Holder<Enchantment> holder) {
        return holder.unwrapKey().orElseThrow().identifier().getPath();
    }

    /**
     * The name as an item's tooltip shows it: the translated name, then the level's numeral
     * unless the enchantment has only one level. Mixin HEAD handlers run first and may set it.
     */
    public static Component getFullname(Holder<Enchantment> enchantment, int level) {
        CallbackInfoReturnable<Component> handled =
                FabricLoaderImpl.callHeadHandlers(Enchantment.class, "getFullname", enchantment, level);
        if (handled != null) {
            return handled.getReturnValue();
        }
        MutableComponent name = Component.translatable(enchantment.value().descriptionId);
        if (level != 1 || enchantment.value().maxLevel != 1) {
            name.append(Component.literal(" ")).append(Component.translatable("enchantment.level." + level));
        }
        return name;
    }
}
