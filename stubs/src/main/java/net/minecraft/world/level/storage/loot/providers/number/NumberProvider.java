// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.world.level.storage.loot.providers.number;

import java.util.Random;

/** A number rolled when loot is made. */
public interface NumberProvider {

    int getInt(Random random);
}
