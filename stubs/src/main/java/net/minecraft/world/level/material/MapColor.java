// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.world.level.material;

public final class MapColor {

    public static final MapColor DEEPSLATE = new MapColor();

    private MapColor() {}
}
