// Stand-in for Fabric API: a small working replacement written for this project.
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;

/** Fired when the server builds its command tree. */
public interface CommandRegistrationCallback {

    Event<CommandRegistrationCallback> EVENT = new Event<>(listeners -> (dispatcher, registries, environment) ->
            listeners.forEach(listener -> listener.register(dispatcher, registries, environment)));

    void register(CommandDispatcher<CommandSourceStack> dispatcher, RegistryAccess registryAccess,
                  Commands.CommandSelection environment);
}
