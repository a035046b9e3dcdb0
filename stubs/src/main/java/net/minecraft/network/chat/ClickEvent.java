// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.network.chat;

public interface ClickEvent {

    record CopyToClipboard(String value) implements ClickEvent {}

    record RunCommand(String command) implements ClickEvent {}

    record OpenFile(String path) implements ClickEvent {}
}
