// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.server.permissions;

/** A source's permission level: 0 for a plain player, 2 for a gamemaster, 4 for the console. */
public record PermissionSet(int level) {

    public boolean hasPermission(int permission) {
        return level >= permission;
    }
}
