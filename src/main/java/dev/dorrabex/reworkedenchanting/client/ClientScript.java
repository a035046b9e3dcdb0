package dev.dorrabex.reworkedenchanting.client;

import dev.dorrabex.reworkedenchanting.EnchantmentDialects;
import dev.dorrabex.reworkedenchanting.EnchantmentNaming;
import dev.dorrabex.reworkedenchanting.ScriptFont;
import dev.dorrabex.reworkedenchanting.cipher.Dialect;
import dev.dorrabex.reworkedenchanting.lexicon.WorldScript;
import dev.dorrabex.reworkedenchanting.literacy.Literacy;
import dev.dorrabex.reworkedenchanting.literacy.Reading;
import dev.dorrabex.reworkedenchanting.literacy.ScriptReader;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * The client's view of the world script. Holds just enough to render enchantment names in the right dialect
 * glyphs: the per-world script seed, and per-dialect {@link WorldScript}s derived lazily from it.
 *
 * <p>It stores a <em>seed</em>, not a serialized wordbank: the script is deterministic from the seed.
 */
public final class ClientScript {

    /** The style legible segments render in. */
    private static final Style LEGIBLE_STYLE = Style.EMPTY.applyFormat(ChatFormatting.GRAY);

    /** The literacy a held Alt collapses the screen to, no matter who is looking. */
    private static final Literacy BLIND = new Literacy();

    /** The world script seed, or {@code null} until the server grants the session the script. */
    private static Long scriptSeed;

    /** A lazily-derived reader per dialect — one {@link WorldScript} derived once, not per render. */
    private static final Map<Dialect, ScriptReader> READERS = new EnumMap<>(Dialect.class);

    /** The player's effective literacy, as last granted by the server. */
    private static Literacy literacy = new Literacy();

    private ClientScript() {}

    /**
     * Adopts the world script seed and discards any cached readers, so they re-derive from the new seed.
     *
     * @param newScriptSeed the world script seed from the server
     */
    public static void adopt(long newScriptSeed) {
        // Readers built from the previous seed would render the old world's glyphs, so the cache
        // is dropped with the seed change.
        scriptSeed = newScriptSeed;
        READERS.clear();
        // Any grant from a prior world/session is stale.
        literacy = new Literacy();
    }

    /** Forgets the script (e.g. on disconnect), returning rendering to plain English. */
    public static void clear() {
        scriptSeed = null;
        READERS.clear();
        literacy = new Literacy();
    }

    /** The {@link WorldScript} for {@code dialect}, or {@code null} if no script has been granted yet. */
    public static WorldScript scriptFor(Dialect dialect) {
        // The cache is only filled while a seed exists. clear() and adopt() empty it, so it never
        // outlives its seed.
        if (scriptSeed == null) {
            return null;
        }
        return READERS
                .computeIfAbsent(dialect, d -> new ScriptReader(WorldScript.derive(scriptSeed, d)))
                .script();
    }

    /** Swaps in the player's effective literacy, as granted by the server. */
    public static void adoptLiteracy(Literacy fromServer) {
        // The server's object is stored as given, without a copy.
        literacy = fromServer;
    }

    /** True once a script has been granted (i.e. all three dialects are derivable). */
    public static boolean isActive() {
        return scriptSeed != null;
    }

    /** The effective literacy in force. */
    public static Literacy literacy() {
        return literacy;
    }

    /**
     * The display {@link Component} for an enchantment held at {@code level}, with each segment styled by
     * its dialect. Returns {@code null} when no script has been granted yet ({@link #isActive()} false), so
     * the caller falls back to plain English.
     *
     * <p>While Alt is held the name renders as if the player could read nothing. Render-time only.
     *
     * @param holder the enchantment holder
     * @param level  the enchantment's level on the item
     * @return a mixed-dialect component, or {@code null}
     */
    public static Component nameFor(Holder<Enchantment> holder, int level) {
        if (scriptSeed == null) {
            return null; // no script granted yet: fall back to plain English
        }
        // Alt is a UI-local disguise, not a stripped grant: it lasts only while the key is held.
        Literacy effective = Minecraft.getInstance().hasAltDown() ? BLIND : literacy;
        String idPath = EnchantmentNaming.idFor(holder);
        // The first dialect becomes the fallback style below, so this list must not be empty or
        // get(0) throws.
        List<Dialect> dialects = EnchantmentDialects.requiredDialects(scriptSeed, idPath);
        String plaintext = EnchantmentNaming.nameFor(holder);
        // Passing scriptFor lets the reader derive each dialect's script on first use and reuse
        // the cached one afterwards.
        Reading reading = ScriptReader.readEnchantmentMixed(scriptSeed, dialects, ClientScript::scriptFor, plaintext, level, effective);
        MutableComponent out = Component.empty();
        append(out, dialects.get(0), reading);
        return out;
    }

    /** Appends a reading's segments onto {@code out}, coloring each by its resolved dialect. */
    private static void append(MutableComponent out, Dialect fallback, Reading reading) {
        for (Reading.Segment segment : reading.segments()) {
            // A legible segment renders in plain gray; anything else takes its dialect's style.
            Style style = segment.legible()
                    ? LEGIBLE_STYLE
                    : ScriptFont.style(segment.dialect() != null ? segment.dialect() : fallback);
            out.append(Component.literal(segment.text()).withStyle(style));
        }
    }
}
