// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

/** If every condition passes, rolls its number of times; each roll drops one entry, each as likely. */
public final class LootPool {

    private final NumberProvider rolls;
    private final List<LootItemRandomChanceCondition> conditions;
    private final List<LootPoolSingletonContainer> entries;

    private LootPool(NumberProvider rolls, List<LootItemRandomChanceCondition> conditions,
                     List<LootPoolSingletonContainer> entries) {
        this.rolls = rolls;
        this.conditions = conditions;
        this.entries = entries;
    }

    public static Builder lootPool() {
        return new Builder();
    }

    public void addRandomItems(Random random, Consumer<ItemStack> out) {
        if (entries.isEmpty() || !conditions.stream().allMatch(condition -> condition.test(random))) {
            return;
        }
        // Rolls exactly the rolls count, while Minecraft adds bonus rolls scaled by luck;
        // Minecraft also picks each entry by its weight rather than evenly, as the next line does.
        for (int roll = rolls.getInt(random); roll > 0; roll--) {
            out.accept(entries.get(random.nextInt(entries.size())).create(random));
        }
    }

    public static final class Builder {

        private NumberProvider rolls = ConstantValue.exactly(1);
        private final List<LootItemRandomChanceCondition> conditions = new ArrayList<>();
        private final List<LootPoolSingletonContainer> entries = new ArrayList<>();

        public Builder setRolls(NumberProvider rolls) {
            this.rolls = rolls;
            return this;
        }

        public Builder when(LootItemRandomChanceCondition condition) {
            conditions.add(condition);
            return this;
        }

        public Builder add(LootPoolSingletonContainer.Builder<?> entry) {
            entries.add(entry.build());
            return this;
        }

        LootPool build() {
            return new LootPool(rolls, List.copyOf(conditions), List.copyOf(entries));
        }
    }
}
