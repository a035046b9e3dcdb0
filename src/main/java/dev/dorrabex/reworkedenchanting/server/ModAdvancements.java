/*
 * Awards advancements by id whenever server-side code reports a lesson or an inscription. Each
 * award looks up the advancement and grants the single criterion named by CRITERION; ids that are
 * not loaded are skipped. Lesson milestones are checked against the player's stored literacy for
 * the dialect just studied.
 */
package dev.dorrabex.reworkedenchanting.server;

import dev.dorrabex.reworkedenchanting.ReworkedEnchanting;
import dev.dorrabex.reworkedenchanting.cipher.Dialect;
import dev.dorrabex.reworkedenchanting.cipher.SeedCipher;
import dev.dorrabex.reworkedenchanting.lexicon.WorldScript;
import dev.dorrabex.reworkedenchanting.literacy.Literacy;
import dev.dorrabex.reworkedenchanting.literacy.Rank;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Grants the mod's advancements for milestones detected in code. */
public final class ModAdvancements {

    /**
     * award grants only a criterion with this name, so every advancement awarded here must define
     * one called code_triggered.
     */
    private static final String CRITERION = "code_triggered";

    private ModAdvancements() {
    }

    /** The player just learned something in the given dialect; {@code gainedLogogram} marks a learned logogram. */
    public static void onLessonLearned(ServerPlayer player, Dialect dialect, boolean gainedLogogram) {
        MinecraftServer server = player.level().getServer();
        if (server == null) {
            return;
        }
        award(server, player, "first_rune");
        if (gainedLogogram) {
            award(server, player, "first_symbol");
        }

        Literacy literacy = LiteracyStore.of(server).get(player.getUUID());
        // The milestone is reached once the known letters in this dialect number at least the full
        // alphabet size.
        if (literacy.knownLetters(dialect).size() >= SeedCipher.ALPHABET_SIZE) {
            award(server, player, "crack_a_dialect");
        }

        WorldScript script = ReworkedEnchanting.script(server, dialect);
        // The all-dialects check only runs inside this branch, so polyglot is only considered
        // after a lesson in a dialect that is already at ARCHIVIST rank.
        if (literacy.rank(script) == Rank.ARCHIVIST) {
            award(server, player, "fluent");
            boolean allDialects = true;
            // Stops at the first dialect below ARCHIVIST. For example, with three dialects and the
            // second one lower, the third is never looked up.
            for (Dialect each : Dialect.values()) {
                if (literacy.rank(ReworkedEnchanting.script(server, each)) != Rank.ARCHIVIST) {
                    allDialects = false;
                    break;
                }
            }
            if (allDialects) {
                award(server, player, "polyglot");
            }
        }
    }

    /** An inscription was written. */
    public static void onInscribed(ServerPlayer player, int dialectCount) {
        MinecraftServer server = player.level().getServer();
        if (server == null) {
            return;
        }
        award(server, player, "first_inscription");
        // A dialectCount of 1 awards only first_inscription, while 2 or more also awards
        // grand_inscription.
        if (dialectCount > 1) {
            award(server, player, "grand_inscription");
        }
    }

    /**
     * A missing advancement, such as one absent from the loaded data, is skipped silently instead
     * of failing.
     */
    private static void award(MinecraftServer server, ServerPlayer player, String advancement) {
        AdvancementHolder holder = server.getAdvancements().get(ReworkedEnchanting.id(advancement));
        if (holder != null) {
            player.getAdvancements().award(holder, CRITERION);
        }
    }
}
