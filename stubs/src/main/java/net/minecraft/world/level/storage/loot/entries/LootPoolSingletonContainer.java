// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;

/** A pool entry that drops one stack of an item, shaped by its functions. */
public final class LootPoolSingletonContainer {

    private final Item item;
    private final List<SetItemCountFunction> functions;

    private LootPoolSingletonContainer(Item item, List<SetItemCountFunction> functions) {
        this.item = item;
        this.functions = functions;
    }

    public ItemStack create(Random random) {
        ItemStack stack = new ItemStack(item, 1);
        functions.forEach(function -> function.apply(stack, random));
        return stack;
    }

    public static final class Builder<T> {

        private final Item item;
        private final List<SetItemCountFunction> functions = new ArrayList<>();

        Builder(Item item) {
            this.item = item;
        }

        public Builder<T> apply(SetItemCountFunction function) {
            functions.add(function);
            return this;
        }

        public LootPoolSingletonContainer build() {
            return new LootPoolSingletonContainer(item, List.copyOf(functions));
        }
    }
}
