// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.network.chat;

public interface HoverEvent {

    record ShowText(Component value) implements HoverEvent {}
}
