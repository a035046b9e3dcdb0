// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.util.datafix;

/** Which data fixes saved data would go through; the stand-in upgrades nothing. */
public enum DataFixTypes {
    LEVEL
}
