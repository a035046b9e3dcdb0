// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

/** Hotbar slots 0-8, then the main inventory up to 35. */
public class Inventory {

    private final ItemStack[] items = new ItemStack[36];
    /** The hotbar slot in the main hand. */
    public int selected;

    public Inventory() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getContainerSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    /** Fills stacks of the same item first, then empty slots from the first; false if some is left over. */
    public boolean add(ItemStack stack) {
        for (ItemStack held : items) {
            if (stack.isEmpty()) {
                return true;
            }
            if (!held.isEmpty() && held.isSameItemSameComponents(stack)) {
                int moved = Math.min(stack.getCount(), held.getMaxStackSize() - held.getCount());
                held.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int slot = 0; slot < items.length && !stack.isEmpty(); slot++) {
            if (items[slot].isEmpty()) {
                int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
                ItemStack placed = stack.copy();
                placed.setCount(moved);
                items[slot] = placed;
                stack.shrink(moved);
            }
        }
        return stack.isEmpty();
    }
}
