/*
 * Connects the client to the server's sync traffic. Script seeds and literacy arrive as play
 * payloads and are stored in ClientScript, which is cleared on disconnect. The login handshake
 * query gets an empty reply, and then the codex command is registered.
 */
package dev.dorrabex.reworkedenchanting.client;

import dev.dorrabex.reworkedenchanting.ReworkedEnchanting;
import dev.dorrabex.reworkedenchanting.literacy.LiteracyCodec;
import dev.dorrabex.reworkedenchanting.net.LiteracySyncPayload;
import dev.dorrabex.reworkedenchanting.net.ScriptSyncPayload;

import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientLoginNetworking;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.FriendlyByteBufs;

/**
 * Client entrypoint: receives the world script and literacy, and answers the
 * server's handshake query.
 */
public class ReworkedEnchantingClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Play receivers are not called on the client thread, so adoption is queued with
        // client().execute, and ClientScript is changed only on the client thread.
        ClientPlayNetworking.registerGlobalReceiver(ScriptSyncPayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        ClientScript.adopt(payload.scriptSeed())));

        // Literacy is decoded from its encoded form inside the same queued task before
        // ClientScript adopts it.
        ClientPlayNetworking.registerGlobalReceiver(LiteracySyncPayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        ClientScript.adoptLiteracy(LiteracyCodec.decode(payload.encoded()))));

        // Clearing on disconnect keeps one server's script and literacy from carrying into the
        // next connection.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> ClientScript.clear());

        // Answer the server's login handshake query with an empty reply.
        ClientLoginNetworking.registerGlobalReceiver(ReworkedEnchanting.HANDSHAKE_CHANNEL,
                (client, handler, buf, listenerAdder) ->
                        CompletableFuture.completedFuture(FriendlyByteBufs.empty()));

        // The player-facing codex export: a rendered image for sharing.
        CodexImageCommand.register();
    }

}
