package dev.dorrabex.reworkedenchanting.server;

import dev.dorrabex.reworkedenchanting.EnchantmentDialects;
import dev.dorrabex.reworkedenchanting.EnchantmentNaming;
import dev.dorrabex.reworkedenchanting.ModConfig;
import dev.dorrabex.reworkedenchanting.ReworkedEnchanting;
import dev.dorrabex.reworkedenchanting.cipher.Dialect;
import dev.dorrabex.reworkedenchanting.item.RuneTabletItem;
import dev.dorrabex.reworkedenchanting.lexicon.LevelMarks;
import dev.dorrabex.reworkedenchanting.literacy.Literacy;
import dev.dorrabex.reworkedenchanting.literacy.ScriptReader;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * Plans inscriptions: turns a requested enchantment and level into the enchanted result and its costs, or nothing
 * at all when the inscription cannot take place.
 */
public final class Inscribing {

    /**
     * An inscription that can take place.
     *
     * @param result     the item as it will come off the anvil
     * @param levelCost  the experience levels it costs
     * @param tabletCost tablets consumed per dialect, keyed by dialect
     * @param name       the enchantment's name
     * @param level      the level it will be inscribed at
     */
    public record Inscription(ItemStack result, int levelCost, Map<Dialect, Integer> tabletCost, String name, int level) {
    }

    private Inscribing() {
    }

    /** Plans an inscription from a request: a name and an optional level, given as Roman or Arabic numerals. */
    public static Optional<Inscription> plan(ServerPlayer player, ItemStack item, Map<Dialect, ItemStack> supplied, String request) {
        // A blank request has no name to look up, so it never resolves to an enchantment.
        if (request == null || request.isBlank()) {
            return Optional.empty();
        }

        // Without a server there is no registry or script seed to plan against, so nothing is
        // planned.
        MinecraftServer server = player.level().getServer();
        if (server == null) {
            return Optional.empty();
        }

        // The request is trimmed and lowercased, and a missing level becomes one.
        Request parsed = parse(request);
        // Null when no registered enchantment's name matches the parsed name exactly.
        Holder<Enchantment> enchantment = find(server, parsed.name());
        if (enchantment == null) {
            return Optional.empty();
        }

        return plan(player, item, supplied, enchantment, parsed.level());
    }

    /**
     * Plans an inscription with the enchantment already resolved.
     *
     * <p>The item must accept the enchantment, the enchantment must be compatible with the item's others and raise
     * its current level, the player must be able to read the name in every required dialect, and a tablet stack of
     * each required dialect must cover the tablet cost.
     *
     * @param supplied the tablets the player supplied, keyed by dialect
     */
    public static Optional<Inscription> plan(ServerPlayer player, ItemStack item, Map<Dialect, ItemStack> supplied,
                                             Holder<Enchantment> enchantment, int level) {
        if (item.isEmpty()) {
            return Optional.empty();
        }

        // Checked again because this overload can be called directly, without the request
        // overload.
        MinecraftServer server = player.level().getServer();
        if (server == null) {
            return Optional.empty();
        }

        Enchantment value = enchantment.value();
        String id = EnchantmentNaming.idFor(enchantment);
        // The required dialects come from the server's script seed and the enchantment id, so the
        // same world always asks for the same dialects.
        List<Dialect> required = EnchantmentDialects.requiredDialects(ReworkedEnchanting.scriptSeed(server), id);
        int max = maxInscribableLevel(value);
        // Levels outside 1..max are refused. A single-level enchantment only accepts level 1.
        if (level < 1 || level > max) {
            return Optional.empty();
        }
        if (!value.canEnchant(item)) {
            return Optional.empty();
        }

        ItemEnchantments current = EnchantmentHelper.getEnchantmentsForCrafting(item);
        // The enchantment itself is left out: it conflicts with itself, and raising it is checked below.
        if (!EnchantmentHelper.isEnchantmentCompatible(
                current.keySet().stream().filter(held -> !held.equals(enchantment)).toList(), enchantment)) {
            return Optional.empty();
        }
        // The inscription must strictly raise the existing level. Asking for the level already on
        // the item, or a lower one, is refused.
        if (current.getLevel(enchantment) >= level) {
            return Optional.empty();
        }

        String name = EnchantmentNaming.nameFor(enchantment);
        if (!canRead(server, player, required, name, level)) {
            return Optional.empty();
        }

        // Every required dialect needs a matching tablet stack holding at least the tablet cost.
        int tabletCost = tabletCost(value);
        Map<Dialect, Integer> tabletCosts = new LinkedHashMap<>();
        for (Dialect dialect : required) {
            ItemStack tablets = supplied.get(dialect);
            // The stack must sit under its own dialect's key and be a tablet of that same dialect.
            // A tablet of another dialect in that slot is refused.
            if (tablets == null || !(tablets.getItem() instanceof RuneTabletItem tablet) || tablet.dialect() != dialect) {
                return Optional.empty();
            }
            if (tablets.getCount() < tabletCost) {
                return Optional.empty();
            }
            tabletCosts.put(dialect, tabletCost);
        }

        // The charge is per dialect. For example, rarity 10 at level 3 in two dialects costs 10 *
        // 3 * 2 = 60 levels.
        int levelCost = levelCost(value, level) * required.size();

        // The enchantment goes onto a copy, so the stack passed in is left as it was.
        ItemStack out = item.copy();
        out.enchant(enchantment, level);
        return Optional.of(new Inscription(out, levelCost, Map.copyOf(tabletCosts), name, level));
    }

    /** Every dialect the name is written in must be readable and at full legibility. */
    private static boolean canRead(MinecraftServer server, ServerPlayer player, List<Dialect> required, String name, int level) {
        long seed = ReworkedEnchanting.scriptSeed(server);
        // A player with no stored literacy gets a fresh, empty record here.
        Literacy literacy = LiteracyStore.of(server).get(player.getUUID());
        // Partial legibility is not enough. Every glyph in every required dialect must read fully.
        return ScriptReader.readEnchantmentMixed(
                seed,
                required,
                dialect -> ReworkedEnchanting.script(server, dialect),
                name,
                level,
                literacy
        ).fullyLegible();
    }

    /** Rarity from the enchantment's weight: rarer enchantments score higher, between 3 and 30. */
    public static int rarity(Enchantment enchantment) {
        // Integer division by weight: weight 1 gives 30, 2 gives 15, 5 gives 6, 10 gives 3, and 20
        // gives 1, which is raised to 3. A weight of 0 or less counts as 1.
        return Mth.clamp(30 / Math.max(1, enchantment.getWeight()), 3, 30);
    }

    /** Experience levels charged per dialect: rarity times the enchantment level. */
    public static int levelCost(Enchantment enchantment, int level) {
        return rarity(enchantment) * level;
    }

    /** Tablets consumed per dialect: one for every ten points of rarity, rounded up, at least one. */
    public static int tabletCost(Enchantment enchantment) {
        // Rarity 3 to 10 needs 1 tablet, 11 to 20 needs 2, and 21 to 30 needs 3.
        return Math.max(1, Mth.ceil(rarity(enchantment) / 10.0F));
    }

    /** The highest inscribable level: single-level enchantments keep their maximum, the rest get the configured bonus, capped at ten. */
    public static int maxInscribableLevel(Enchantment enchantment) {
        int vanilla = enchantment.getMaxLevel();
        // Enchantments with a maximum of one or less never get the over-enchant bonus.
        if (vanilla <= 1) {
            return vanilla;
        }
        // For example, a maximum of 5 with a bonus of 2 gives 7, while a maximum of 9 with a bonus
        // of 3 is capped at 10.
        return Math.min(LevelMarks.MAX_LEVEL, vanilla + ModConfig.overEnchantBonus);
    }

    /** A requested enchantment: what it is called, and at what level; the level defaults to one. */
    record Request(String name, int level) {
    }

    /** {@code shields} or {@code shields III} — the level, when given, is Roman or Arabic either way. */
    static Request parse(String request) {
        String text = request.trim().toLowerCase(Locale.ROOT);
        // The last space is used, so names with several words keep their spaces: "fire protection
        // iv" becomes "fire protection" at level 4.
        int space = text.lastIndexOf(' ');
        if (space > 0) {
            String tail = text.substring(space + 1);
            Integer level = numeral(tail);
            // If the last word is not a numeral, the whole text is the name at level 1.
            if (level != null) {
                return new Request(text.substring(0, space).trim(), level);
            }
        }
        return new Request(text, 1);
    }

    /** The level as digits or as a Roman numeral: {@code 2} and {@code ii} ask for the same thing. */
    private static Integer numeral(String token) {
        try {
            // Any integer parses here, including 0, negatives and "+3". Out-of-range levels are
            // refused later by plan.
            return Integer.parseInt(token);
        } catch (NumberFormatException ignored) {
            // fall through to Roman
        }
        // Roman numerals are only tried for 1 to 10, which matches the cap in maxInscribableLevel.
        // The token is lowercase, so it only matches if EnchantmentNaming.numeral returns the same
        // lowercase text.
        for (int level = 1; level <= LevelMarks.MAX_LEVEL; level++) {
            if (EnchantmentNaming.numeral(level).equals(token)) {
                return level;
            }
        }
        return null;
    }

    /** The registered enchantment with the given name, or {@code null} if the server knows none. */
    static Holder<Enchantment> find(MinecraftServer server, String name) {
        Registry<Enchantment> registry = server.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        // This scans every registered enchantment, and the first name match wins.
        for (Holder<Enchantment> holder : registry.listElements().toList()) {
            if (EnchantmentNaming.nameFor(holder).equals(name)) {
                return holder;
            }
        }
        return null;
    }
}
