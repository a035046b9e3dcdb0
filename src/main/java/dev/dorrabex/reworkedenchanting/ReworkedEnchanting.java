/*
 * Sets the mod up at startup by registering blocks, items, tablet loot, the two clientbound
 * payload types, commands and the handshake, then sends each joining player the script seed
 * followed by their literacy. The script seed is mixed from the overworld seed with a fixed
 * domain, so a given world always yields the same script. Per-dialect lexicons are derived from
 * that seed and kept in a shared static map, which is rebuilt whenever the seed being asked for
 * differs from the one it was built from.
 */
package dev.dorrabex.reworkedenchanting;

import dev.dorrabex.reworkedenchanting.block.ModBlocks;
import dev.dorrabex.reworkedenchanting.cipher.Dialect;
import dev.dorrabex.reworkedenchanting.cipher.SplitMix64;
import dev.dorrabex.reworkedenchanting.item.ModItems;
import dev.dorrabex.reworkedenchanting.lexicon.WorldScript;
import dev.dorrabex.reworkedenchanting.literacy.LiteracyCodec;
import dev.dorrabex.reworkedenchanting.net.LiteracySyncPayload;
import dev.dorrabex.reworkedenchanting.net.ScriptSyncPayload;
import dev.dorrabex.reworkedenchanting.server.LiteracyStore;
import dev.dorrabex.reworkedenchanting.server.ModHandshake;
import dev.dorrabex.reworkedenchanting.server.ScriptCommands;
import dev.dorrabex.reworkedenchanting.server.TabletLoot;

import java.util.EnumMap;
import java.util.Map;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReworkedEnchanting implements ModInitializer {

    public static final String MOD_ID = "reworked-enchanting";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /** Domain for deriving the script seed from the world seed. */
    private static final long SCRIPT_DOMAIN = 5999729603421405185L;

    /** Channel used for the mod handshake. */
    public static final Identifier HANDSHAKE_CHANNEL = Identifier.fromNamespaceAndPath(MOD_ID, "handshake");

    /** Derived scripts cached against the seed they were built from. */
    private static final Map<Dialect, WorldScript> SCRIPTS = new EnumMap<>(Dialect.class);
    /**
     * Starts at zero, so script() also checks for an empty map; without that check, a seed that
     * mixes to zero would skip the build and return null on the first call.
     */
    private static long cachedScriptSeed;

    @Override
    public void onInitialize() {
        ModBlocks.register();
        ModItems.register();
        TabletLoot.register();

        // Both payload types are registered here, ahead of any join, because the join handler
        // sends both of them.
        PayloadTypeRegistry.clientboundPlay().register(ScriptSyncPayload.TYPE, ScriptSyncPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(LiteracySyncPayload.TYPE, LiteracySyncPayload.CODEC);

        // The seed is sent first so the client can derive its own scripts, and the literacy
        // follows it.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            ServerPlayNetworking.send(handler.player, new ScriptSyncPayload(scriptSeed(server)));
            syncLiteracy(handler.player);
        });

        ScriptCommands.register();
        ModHandshake.register();

        LOGGER.info("Reworked Enchanting loaded");
    }

    /** Send a player their current literacy. */
    public static void syncLiteracy(ServerPlayer player) {
        MinecraftServer server = player.level().getServer();
        // With no server to look up the literacy store, nothing is sent.
        if (server == null) return;
        ServerPlayNetworking.send(player, new LiteracySyncPayload(LiteracyCodec.encode(LiteracyStore.of(server).get(player.getUUID()))));
    }

    /** The lexicon for one dialect of this world, derived lazily and cached. */
    public static WorldScript script(MinecraftServer server, Dialect dialect) {
        long seed = scriptSeed(server);
        // Every dialect is rebuilt together, so the map never mixes lexicons from two different
        // seeds.
        if (SCRIPTS.isEmpty() || cachedScriptSeed != seed) {
            SCRIPTS.clear();
            cachedScriptSeed = seed;
            for (Dialect each : Dialect.values()) SCRIPTS.put(each, WorldScript.derive(seed, each));
        }
        return SCRIPTS.get(dialect);
    }

    /** Derive the script seed from the server's overworld seed. */
    public static long scriptSeed(MinecraftServer server) {
        // This is recomputed on every call rather than stored, and it is cheap enough that
        // script() calls it each time to detect a seed change.
        return SplitMix64.mix(server.overworld().getSeed(), SCRIPT_DOMAIN);
    }

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
