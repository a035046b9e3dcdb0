// Stand-in for Fabric API: a small working replacement written for this project.
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.core.RegistryAccess;

/** Fired when the client builds its own command tree, the one tried before the server's. */
public interface ClientCommandRegistrationCallback {

    Event<ClientCommandRegistrationCallback> EVENT = new Event<>(listeners -> (dispatcher, registries) ->
            listeners.forEach(listener -> listener.register(dispatcher, registries)));

    void register(CommandDispatcher<FabricClientCommandSource> dispatcher, RegistryAccess registryAccess);
}
