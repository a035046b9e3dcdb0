// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

/** The server's view of the one player, named "Player", with an offline-mode id. */
public class ServerPlayer extends Player {

    public static final String NAME = "Player";

    private final PlayerAdvancements advancements;
    public ServerGamePacketListenerImpl connection;
    /** 2 is gamemaster: cheats on, as a single-player world opened with them. */
    public int permissionLevel = 2;

    public ServerPlayer(MinecraftServer server) {
        super(server.overworld(), UUID.nameUUIDFromBytes(("OfflinePlayer:" + NAME).getBytes(StandardCharsets.UTF_8)));
        this.advancements = new PlayerAdvancements();
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }
}
