// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.world.level.storage.loot.providers.number;

import java.util.Random;

public record ConstantValue(float value) implements NumberProvider {

    public static ConstantValue exactly(float value) {
        return new ConstantValue(value);
    }

    @Override
    public int getInt(Random random) {
        return Math.round(value);
    }
}
