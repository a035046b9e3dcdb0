// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft;

public enum ChatFormatting {
    DARK_PURPLE, GOLD, GRAY, DARK_GRAY, GREEN, AQUA, RED, YELLOW, WHITE
}
