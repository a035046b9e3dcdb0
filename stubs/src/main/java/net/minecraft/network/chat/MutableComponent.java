// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

public final class MutableComponent implements Component {

    /** The literal text, or null for a translation. */
    private final String text;
    private final String key;
    private final Object[] args;
    private Style style = Style.EMPTY;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        style = style.applyFormat(format);
        return this;
    }

    /** The given style's settings win over this component's own. */
    public MutableComponent withStyle(Style given) {
        style = given.applyTo(style);
        return this;
    }

    public String text() {
        return text;
    }

    public String key() {
        return key;
    }

    public Object[] args() {
        return args;
    }

    public Style getStyle() {
        return style;
    }

    public List<Component> getSiblings() {
        return siblings;
    }
}
