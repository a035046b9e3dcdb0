// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.server.permissions;

public final class Permissions {

    /** The level of operators who may use cheats: 2. */
    public static final int COMMANDS_GAMEMASTER = 2;

    private Permissions() {}
}
