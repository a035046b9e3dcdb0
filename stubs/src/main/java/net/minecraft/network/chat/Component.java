// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.network.chat;

/** Chat text: a literal or a translation key with arguments, a style, and appended parts. */
public interface Component {

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
