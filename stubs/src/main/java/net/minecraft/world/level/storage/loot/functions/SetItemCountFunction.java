// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.world.level.storage.loot.functions;

import java.util.Random;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

/** Sets a dropped stack's size to a rolled number. */
public record SetItemCountFunction(NumberProvider count) {

    public static SetItemCountFunction setCount(NumberProvider count) {
        return new SetItemCountFunction(count);
    }

    public void apply(ItemStack stack, Random random) {
        stack.setCount(count.getInt(random));
    }
}
