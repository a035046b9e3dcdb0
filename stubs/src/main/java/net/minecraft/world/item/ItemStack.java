// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/** A count of one item, with its enchantments. */
public final class ItemStack {

    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private final ItemEnchantments enchantments;

    public ItemStack(Item item, int count) {
        this(item, count, new ItemEnchantments());
    }

    private ItemStack(Item item, int count, ItemEnchantments enchantments) {
        this.item = item;
        this.count = count;
        this.enchantments = enchantments;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    /** The item; null for an empty stack. */
    public Item getItem() {
        return isEmpty() ? null : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public int getMaxStackSize() {
        return isEmpty() ? 64 : item.getDefaultMaxStackSize();
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count, enchantments.copy());
    }

    /** Raises the enchantment to {@code level}; a higher level already there stays. */
    public void enchant(Holder<Enchantment> enchantment, int level) {
        enchantments.upgrade(enchantment, level);
    }

    public ItemEnchantments getEnchantments() {
        return enchantments;
    }

    /** Whether the two could share one stack. */
    public boolean isSameItemSameComponents(ItemStack other) {
        return item == other.item && enchantments.equals(other.enchantments);
    }
}
