// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.Random;

/** Passes with the given probability. */
public record LootItemRandomChanceCondition(float probability) {

    public static LootItemRandomChanceCondition randomChance(float probability) {
        return new LootItemRandomChanceCondition(probability);
    }

    public boolean test(Random random) {
        return random.nextFloat() < probability;
    }
}
