// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.world.entity.player;

public class Abilities {

    /** Creative mode: blocks and items are not used up. */
    public boolean instabuild;
}
