// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** How text is drawn; an unset field (null) is taken from the enclosing text. */
public final class Style {

    public static final Style EMPTY = new Style(null, null, null, null);

    private final ChatFormatting color;
    private final FontDescription font;
    private final ClickEvent clickEvent;
    private final HoverEvent hoverEvent;

    private Style(ChatFormatting color, FontDescription font, ClickEvent clickEvent, HoverEvent hoverEvent) {
        this.color = color;
        this.font = font;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    public Style applyFormat(ChatFormatting format) {
        return new Style(format, font, clickEvent, hoverEvent);
    }

    public Style withFont(FontDescription font) {
        return new Style(color, font, clickEvent, hoverEvent);
    }

    public Style withClickEvent(ClickEvent clickEvent) {
        return new Style(color, font, clickEvent, hoverEvent);
    }

    public Style withHoverEvent(HoverEvent hoverEvent) {
        return new Style(color, font, clickEvent, hoverEvent);
    }

    /** This style over {@code parent}: every field this one leaves unset comes from the parent. */
    public Style applyTo(Style parent) {
        return new Style(color != null ? color : parent.color, font != null ? font : parent.font,
                clickEvent != null ? clickEvent : parent.clickEvent,
                hoverEvent != null ? hoverEvent : parent.hoverEvent);
    }

    public FontDescription getFont() {
        return font;
    }

    public ClickEvent getClickEvent() {
        return clickEvent;
    }
}
