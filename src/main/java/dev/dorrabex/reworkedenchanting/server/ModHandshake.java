package dev.dorrabex.reworkedenchanting.server;

import dev.dorrabex.reworkedenchanting.ModConfig;
import dev.dorrabex.reworkedenchanting.ReworkedEnchanting;

import net.fabricmc.fabric.api.networking.v1.FriendlyByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerLoginConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerLoginNetworking;
import net.minecraft.network.chat.Component;

/**
 * Gates joining on the mod. When {@link ModConfig#requireModToJoin} is on, the
 * server sends an empty login query on the handshake channel and disconnects
 * clients that answer that they do not understand it.
 */
public final class ModHandshake {

    private ModHandshake() {
    }

    public static void register() {
        ServerLoginConnectionEvents.QUERY_START.register((handler, server, sender, synchronizer) -> {
            // The setting is read on every login, so no query is sent while it is off.
            if (ModConfig.requireModToJoin) {
                // The payload is empty. Only whether the client understands the channel matters.
                sender.sendPacket(ReworkedEnchanting.HANDSHAKE_CHANNEL, FriendlyByteBufs.empty());
            }
        });

        // Clients that understand the channel are let through. The setting is checked again when
        // the reply arrives.
        ServerLoginNetworking.registerGlobalReceiver(ReworkedEnchanting.HANDSHAKE_CHANNEL,
                (server, handler, understood, buf, synchronizer, responseSender) -> {
                    // !understood means the client answered but doesn't have the mod. Disconnect immediately.
                    if (!understood && ModConfig.requireModToJoin) {
                        handler.disconnect(Component.literal("This server requires the Reworked Enchanting mod to join."));
                    }
                });
    }
}
