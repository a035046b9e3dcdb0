// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;

/** Who runs a command: the player, or the console when there is none. Replies show on the one screen. */
public class CommandSourceStack {

    private final MinecraftServer server;
    private final ServerPlayer player;
    private final PermissionSet permissions;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissions = new PermissionSet(permissionLevel);
    }

    /** The player running the command, or null for the console. */
    public ServerPlayer getPlayer() {
        return player;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public PermissionSet permissions() {
        return permissions;
    }

    /** {@code broadcastToAdmins} would tell other operators; the stand-in has no others. */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        Minecraft.getInstance().showChat(message.get());
    }

    public void sendFailure(Component message) {
        Minecraft.getInstance().showError(message);
    }
}
