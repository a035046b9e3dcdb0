// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.world.item.ItemStack;

/** Pools rolled one after another; what they drop is the loot. */
public final class LootTable {

    private final List<LootPool> pools;

    private LootTable(List<LootPool> pools) {
        this.pools = pools;
    }

    public static Builder lootTable() {
        return new Builder();
    }

    public List<ItemStack> getRandomItems(Random random) {
        List<ItemStack> out = new ArrayList<>();
        pools.forEach(pool -> pool.addRandomItems(random, out::add));
        return out;
    }

    public static final class Builder {

        private final List<LootPool> pools = new ArrayList<>();

        public Builder withPool(LootPool.Builder pool) {
            pools.add(pool.build());
            return this;
        }

        public LootTable build() {
            return new LootTable(List.copyOf(pools));
        }
    }
}
