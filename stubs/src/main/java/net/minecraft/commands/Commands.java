// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.commands;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

/** Typed builders for server command trees. */
public final class Commands {

    /** Which server the commands are registered for; the stand-in is always an integrated one. */
    public enum CommandSelection {
        INTEGRATED
    }

    private Commands() {}

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }
}
