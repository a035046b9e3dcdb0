package dev.dorrabex.reworkedenchanting;

import dev.dorrabex.reworkedenchanting.cipher.Dialect;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.Identifier;

/** Visual identity of each dialect: its script font and its colour. */
public final class DialectTheme {

    private DialectTheme() {}

    /** Font id, e.g. {@code reworked-enchanting:script_nether}. */
    public static Identifier fontId(Dialect dialect) {
        // The path must match the font resource's name exactly, since ScriptFont styles text with
        // this id.
        return ReworkedEnchanting.id("script_" + dialect.id());
    }

    /** Logogram symbol sheet for one dialect. */
    public static Identifier symbolTexture(Dialect dialect) {
        return ReworkedEnchanting.id("textures/font/logograms_" + dialect.id() + ".png");
    }

    public static ChatFormatting color(Dialect dialect) {
        // No default branch, so adding a Dialect constant stops compilation here until it is given
        // a colour.
        return switch (dialect) {
            case OVERWORLD -> ChatFormatting.GREEN;
            case NETHER -> ChatFormatting.RED;
            case END -> ChatFormatting.DARK_PURPLE;
        };
    }
}
