// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, FAIL, PASS
}
