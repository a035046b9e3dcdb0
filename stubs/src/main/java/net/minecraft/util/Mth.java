// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.util;

public final class Mth {

    private Mth() {}

    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static int ceil(float value) {
        return (int) Math.ceil(value);
    }
}
