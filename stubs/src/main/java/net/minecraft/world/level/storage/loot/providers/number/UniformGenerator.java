// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.world.level.storage.loot.providers.number;

import java.util.Random;

/** A whole number from min to max, both included, each as likely. */
public record UniformGenerator(float min, float max) implements NumberProvider {

    public static UniformGenerator between(float min, float max) {
        return new UniformGenerator(min, max);
    }

    @Override
    public int getInt(Random random) {
        int low = (int) Math.floor(min);
        return low + random.nextInt((int) Math.floor(max) - low + 1);
    }
}
