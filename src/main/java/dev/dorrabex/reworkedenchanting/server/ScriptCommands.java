/*
 * Builds and registers the /rescript command tree and implements each of its handlers. register
 * wires every branch onto one root literal, using withDialect or dialectArg to add an optional
 * trailing dialect word that dialectFrom and dialectKnown resolve. Operator branches change a
 * player's stored literacy through LiteracyStore and then call sync to push the result to that
 * player, while status and codex only read it. The config branch writes ModConfig's static fields
 * directly from parsed arguments and reports which kind of follow-up the change needs.
 */
package dev.dorrabex.reworkedenchanting.server;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.dorrabex.reworkedenchanting.ModConfig;
import dev.dorrabex.reworkedenchanting.ReworkedEnchanting;
import dev.dorrabex.reworkedenchanting.cipher.Dialect;
import dev.dorrabex.reworkedenchanting.lexicon.LevelMarks;
import dev.dorrabex.reworkedenchanting.lexicon.Term;
import dev.dorrabex.reworkedenchanting.lexicon.Vocabulary;
import dev.dorrabex.reworkedenchanting.lexicon.WorldScript;
import dev.dorrabex.reworkedenchanting.literacy.Literacy;

import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;

// The /rescript command tree: literacy status, the codex, inscribing, op commands
// that teach or forget parts of a dialect's script, and live config tuning.
public final class ScriptCommands {
    /**
     * Gate for every operator-only branch; because requires() is applied on the literal node,
     * sources without gamemaster permission neither see nor can run anything beneath it.
     */
    private static final Predicate<CommandSourceStack> OP = source ->
            source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER);

    /**
     * Holds only static command builders and handlers, so it is never instantiated.
     */
    private ScriptCommands() {}

    /**
     * Must be called once during mod setup; the lambda runs each time the server builds its
     * command dispatcher. The bare root runs status on the overworld dialect, so /rescript alone
     * equals /rescript status. For letter, symbol, level and null, the argument node's own
     * executes covers the no-dialect case and dialectArg adds only the trailing dialect node. The
     * null index is bounded to 0-63 at parse time, and learnNull then checks it against the actual
     * size of the dialect's null-mark list. Symbol suggestions always come from the overworld
     * script, because the term is parsed before any dialect word.
     */
    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registries, env) ->
                dispatcher.register(Commands.literal("rescript")
                        .executes(ctx -> status(ctx.getSource(), Dialect.OVERWORLD))
                        .then(withDialect(Commands.literal("status"), ScriptCommands::status, false))
                        // /rescript inscribe
                        .then(InscribeCommand.build())
                        // /rescript codex [dialect]
                        .then(withDialect(Commands.literal("codex"), ScriptCommands::codex, false))
                        .then(Commands.literal("letter").requires(OP)
                                .then(Commands.argument("letters", StringArgumentType.word())
                                        .executes(ctx -> learnLetters(ctx.getSource(), Dialect.OVERWORLD,
                                                StringArgumentType.getString(ctx, "letters")))
                                        .then(dialectArg(ctx -> learnLetters(ctx.getSource(), dialectFrom(ctx),
                                                StringArgumentType.getString(ctx, "letters"))))))
                        .then(Commands.literal("symbol").requires(OP)
                                .then(Commands.argument("term", StringArgumentType.word())
                                        .suggests((ctx, builder) -> SharedSuggestionProvider.suggest(
                                                unlearnedSymbols(ctx.getSource(), Dialect.OVERWORLD), builder))
                                        .executes(ctx -> learnSymbol(ctx.getSource(), Dialect.OVERWORLD,
                                                StringArgumentType.getString(ctx, "term")))
                                        .then(dialectArg(ctx -> learnSymbol(ctx.getSource(), dialectFrom(ctx),
                                                StringArgumentType.getString(ctx, "term"))))))
                        .then(Commands.literal("level").requires(OP)
                                .then(Commands.argument("level", IntegerArgumentType.integer(1, LevelMarks.MAX_LEVEL))
                                        .executes(ctx -> learnLevel(ctx.getSource(), Dialect.OVERWORLD,
                                                IntegerArgumentType.getInteger(ctx, "level")))
                                        .then(dialectArg(ctx -> learnLevel(ctx.getSource(), dialectFrom(ctx),
                                                IntegerArgumentType.getInteger(ctx, "level"))))))
                        .then(Commands.literal("null").requires(OP)
                                .then(Commands.argument("index", IntegerArgumentType.integer(0, 63))
                                        .executes(ctx -> learnNull(ctx.getSource(), Dialect.OVERWORLD,
                                                IntegerArgumentType.getInteger(ctx, "index")))
                                        .then(dialectArg(ctx -> learnNull(ctx.getSource(), dialectFrom(ctx),
                                                IntegerArgumentType.getInteger(ctx, "index"))))))
                        .then(withDialect(Commands.literal("everything").requires(OP), ScriptCommands::learnEverything, true))
                        .then(withDialect(Commands.literal("forget").requires(OP), ScriptCommands::forget, true))
                        .then(configCommand())));
    }

    // /rescript config [list|set|reset] -- live tuning of ModConfig's values.
    private static ArgumentBuilder<CommandSourceStack, ?> configCommand() {
        // Both the bare literal and list print the current values. Each set key gets its own
        // literal with a typed value argument whose range Brigadier enforces while parsing, so for
        // example logogram_fraction 1.5 or grand_chance_of_two 101 is rejected before any setter
        // runs.
        return Commands.literal("config").requires(OP)
                .executes(ctx -> configList(ctx.getSource()))
                .then(Commands.literal("list").executes(ctx -> configList(ctx.getSource())))
                .then(Commands.literal("reset").executes(ctx -> configReset(ctx.getSource())))
                .then(Commands.literal("set")
                        .then(configSetArg("logogram_fraction", DoubleArgumentType.doubleArg(0.0, 1.0),
                                ctx -> ModConfig.logogramFraction = DoubleArgumentType.getDouble(ctx, "value")))
                        .then(configSetArg("grand_chance_of_three", IntegerArgumentType.integer(0, 100),
                                ctx -> ModConfig.grandChanceOfThree = IntegerArgumentType.getInteger(ctx, "value")))
                        .then(configSetArg("grand_chance_of_two", IntegerArgumentType.integer(0, 100),
                                ctx -> ModConfig.grandChanceOfTwo = IntegerArgumentType.getInteger(ctx, "value")))
                        .then(configSetArg("stone_tablet_chance", DoubleArgumentType.doubleArg(0.0, 1.0),
                                ctx -> ModConfig.stoneTabletChance = DoubleArgumentType.getDouble(ctx, "value")))
                        .then(configSetArg("weathered_stone_tablet_chance", DoubleArgumentType.doubleArg(0.0, 1.0),
                                ctx -> ModConfig.weatheredStoneTabletChance =
                                        DoubleArgumentType.getDouble(ctx, "value")))
                        .then(configSetArg("over_enchant_bonus", IntegerArgumentType.integer(0, 10),
                                ctx -> ModConfig.overEnchantBonus = IntegerArgumentType.getInteger(ctx, "value")))
                        .then(configSetArg("require_mod_to_join", BoolArgumentType.bool(),
                                ctx -> ModConfig.requireModToJoin = BoolArgumentType.getBool(ctx, "value"))));
    }

    /**
     * Declares CommandSyntaxException so a setter lambda may call argument getters that throw it,
     * which the java.util.function interfaces would not allow.
     */
    private interface ConfigSetter {
        void set(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException;
    }

    private static ArgumentBuilder<CommandSourceStack, ?> configSetArg(
            String key, ArgumentType<?> type, ConfigSetter setter) {
        // These three flags are worked out once from the key when the tree is built, not on each
        // run. Both stone_tablet_chance and weathered_stone_tablet_chance contain tablet_chance;
        // logogram_fraction and both grand_chance keys match the prefixes; over_enchant_bonus
        // matches none and gets no follow-up note.
        boolean lootOnly = key.contains("tablet_chance");
        boolean vocabOnly = key.startsWith("logogram_") || key.startsWith("grand_chance_");
        boolean handshakeOnly = key.equals("require_mod_to_join");
        return Commands.literal(key).then(Commands.argument("value", type).executes(ctx -> {
            // The setter runs first, so if it throws, the command fails and no confirmation is
            // sent. Passing true to sendSuccess also broadcasts the change to other operators.
            setter.set(ctx);
            CommandSourceStack source = ctx.getSource();
            source.sendSuccess(() -> Component.literal(key + " set."), true);
            // The else-if chain attaches at most one gray note. The notes are informational only:
            // nothing here reloads loot or re-derives vocabulary.
            if (lootOnly) {
                source.sendSuccess(() -> Component.literal(
                                "Run /reload for this to apply to chests generated from now on.")
                        .withStyle(ChatFormatting.GRAY), false);
            } else if (vocabOnly) {
                source.sendSuccess(() -> Component.literal(
                                "This reshuffles vocabulary/grand-enchantment assignment for any world "
                                        + "seed re-derived after this point. Safe before players have started "
                                        + "learning a world; risky afterward -- see ModConfig.")
                        .withStyle(ChatFormatting.GRAY), false);
            } else if (handshakeOnly) {
                source.sendSuccess(() -> Component.literal(
                                "Applies to the next connection onward -- players already online are unaffected.")
                        .withStyle(ChatFormatting.GRAY), false);
            }
            // Returning 1 reports one successful execution to Brigadier.
            return 1;
        }));
    }

    /**
     * Reads ModConfig's static fields at call time, so it shows any values changed by set or
     * reset. The padding keeps the values in a single column, and the names match the set
     * subcommand's keys.
     */
    private static int configList(CommandSourceStack source) {
        source.sendSuccess(() -> Component.literal("Reworked Enchanting config").withStyle(ChatFormatting.GOLD), false);
        source.sendSuccess(() -> Component.literal("  logogram_fraction              " + ModConfig.logogramFraction), false);
        source.sendSuccess(() -> Component.literal("  grand_chance_of_three          " + ModConfig.grandChanceOfThree), false);
        source.sendSuccess(() -> Component.literal("  grand_chance_of_two            " + ModConfig.grandChanceOfTwo), false);
        source.sendSuccess(() -> Component.literal("  stone_tablet_chance            " + ModConfig.stoneTabletChance), false);
        source.sendSuccess(() -> Component.literal("  weathered_stone_tablet_chance  " + ModConfig.weatheredStoneTabletChance), false);
        source.sendSuccess(() -> Component.literal("  over_enchant_bonus             " + ModConfig.overEnchantBonus), false);
        source.sendSuccess(() -> Component.literal("  require_mod_to_join            " + ModConfig.requireModToJoin), false);
        return 1;
    }

    /**
     * Changes shared server state, so unlike list it broadcasts to operators by passing true.
     */
    private static int configReset(CommandSourceStack source) {
        ModConfig.resetToDefaults();
        source.sendSuccess(() -> Component.literal("Config reset to defaults."), true);
        return 1;
    }

    // A command taking an optional dialect argument; without one it acts on the overworld dialect.
    private interface DialectAction {
        /**
         * Returns the Brigadier result code: 1 when the action ran, 0 when it refused.
         */
        int run(CommandSourceStack source, Dialect dialect);
    }

    /**
     * Adds an executes on the literal itself, so the command runs without a dialect. dialectArg
     * below adds only the argument node, for commands whose own argument already supplies the
     * no-dialect case. A strict command refuses a dialect word that names no dialect.
     */
    private static ArgumentBuilder<CommandSourceStack, ?> withDialect(
            ArgumentBuilder<CommandSourceStack, ?> literal, DialectAction action, boolean strict) {
        // The ternary short-circuits: non-strict commands never call dialectKnown, so they never
        // send its failure message and fall back through dialectFrom instead.
        return literal
                .executes(ctx -> action.run(ctx.getSource(), Dialect.OVERWORLD))
                .then(Commands.argument("dialect", StringArgumentType.word())
                        .suggests((ctx, builder) -> {
                            // Suggestions are only hints; any single word is parsed, and
                            // dialectFrom resolves it.
                            for (Dialect d : Dialect.values()) builder.suggest(d.id());
                            // builder.suggest only adds the ids; buildFuture completes the
                            // suggestion list for the client.
                            return builder.buildFuture();
                        })
                        .executes(ctx -> strict && !dialectKnown(ctx) ? 0
                                : action.run(ctx.getSource(), dialectFrom(ctx))));
    }

    /**
     * Same reason as ConfigSetter: the lambdas read typed arguments from the context and may need
     * to propagate CommandSyntaxException.
     */
    private interface CtxAction {
        int run(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException;
    }

    /**
     * Always strict: an unrecognised dialect word sends a failure and returns 0 without running
     * the action.
     */
    private static ArgumentBuilder<CommandSourceStack, ?> dialectArg(CtxAction action) {
        return Commands.argument("dialect", StringArgumentType.word())
                .suggests((ctx, builder) -> {
                    // Offers every dialect id as a completion, as withDialect does.
                    for (Dialect d : Dialect.values()) builder.suggest(d.id());
                    return builder.buildFuture();
                })
                .executes(ctx -> dialectKnown(ctx) ? action.run(ctx) : 0);
    }

    /**
     * Teaching and forgetting change a player's literacy, so a word that names no dialect fails
     * them instead of acting on the overworld.
     */
    private static boolean dialectKnown(CommandContext<CommandSourceStack> ctx) {
        // Only called from executes on a dialect argument node, so the dialect argument is always
        // present when this runs.
        String word = StringArgumentType.getString(ctx, "dialect");
        if (Dialect.byId(word.toLowerCase(Locale.ROOT)) != null) return true;
        ctx.getSource().sendFailure(Component.literal("No such dialect: " + word));
        return false;
    }

    /**
     * For status and codex, an unknown dialect id never fails the command; it quietly acts on the
     * overworld. Lowercasing with Locale.ROOT lets "Nether" and "NETHER" match, and avoids
     * locale-specific case rules.
     */
    private static Dialect dialectFrom(CommandContext<CommandSourceStack> ctx) {
        try {
            // Brigadier throws IllegalArgumentException when the context has no argument named
            // dialect, so this also resolves to the overworld when called on a path without the
            // dialect node.
            Dialect dialect = Dialect.byId(
                    StringArgumentType.getString(ctx, "dialect").toLowerCase(Locale.ROOT));
            return dialect != null ? dialect : Dialect.OVERWORLD;
        } catch (IllegalArgumentException e) {
            return Dialect.OVERWORLD;
        }
    }

    /**
     * Feeds tab completion for the symbol command. A non-player source gets an empty list.
     * Otherwise it keeps the logogram term ids of the dialect's script that the player's current
     * literacy does not yet know.
     */
    private static List<String> unlearnedSymbols(CommandSourceStack source, Dialect dialect) {
        ServerPlayer player = source.getPlayer();
        if (player == null) return List.of();
        WorldScript script = ReworkedEnchanting.script(source.getServer(), dialect);
        Literacy literacy = LiteracyStore.of(source.getServer()).get(player.getUUID());
        return script.logograms().logogramTermIds().stream()
                .filter(id -> !literacy.knowsLogogram(dialect, id))
                .toList();
    }

    // -- /rescript letter <letters> [dialect] ----------------------------------
    private static int learnLetters(CommandSourceStack source, Dialect dialect, String letters) {
        // The teaching handlers act on the executing player, so a console or command block source
        // returns 0 with no message.
        ServerPlayer player = source.getPlayer();
        if (player == null) return 0;
        LiteracyStore store = LiteracyStore.of(source.getServer());
        // A one-element array because the lambda cannot assign to a local variable; the count is
        // read again after update for the message.
        int[] learned = {0};
        store.update(player.getUUID(), literacy -> {
            // Each character is lowercased and anything outside a-z is skipped. For example "A9b"
            // tests only 'a' and 'b', so at most two letters are counted, and only those for which
            // learnLetter returns true.
            for (char c : letters.toCharArray()) {
                char lower = Character.toLowerCase(c);
                if (lower >= 'a' && lower <= 'z' && literacy.learnLetter(dialect, lower)) {
                    learned[0]++;
                }
            }
            // The callback's boolean is true only when at least one counted letter was learned.
            return learned[0] > 0;
        });
        source.sendSuccess(() -> Component.literal("Learned " + learned[0] + " new letter(s)."), false);
        // The message is sent even when the count is 0, and sync still runs.
        return sync(source, player);
    }

    // -- /rescript symbol <term> [dialect] -------------------------------------
    private static int learnSymbol(CommandSourceStack source, Dialect dialect, String termId) {
        ServerPlayer player = source.getPlayer();
        if (player == null) return 0;
        // Two separate refusals: the id must name a term in the shared vocabulary, and that term
        // must be a logogram in this dialect's script. A term spelled out with letters in this
        // world has no symbol to teach.
        Term term = Vocabulary.byId(termId);
        if (term == null) {
            source.sendFailure(Component.literal("No such term: " + termId));
            return 0;
        }
        WorldScript script = ReworkedEnchanting.script(source.getServer(), dialect);
        if (!script.logograms().isLogogram(termId)) {
            source.sendFailure(Component.literal("This world spells \""
                    + term.text() + "\" out rather than symbolising it, so there is no symbol to learn. "
                    + "Crack its letters instead."));
            return 0;
        }
        // No existence check is needed for the level here, because the argument is already bounded
        // to 1 through LevelMarks.MAX_LEVEL.
        LiteracyStore.of(source.getServer())
                .update(player.getUUID(), literacy -> literacy.learnLogogram(dialect, termId));
        source.sendSuccess(() -> Component.literal("Learned the symbol for \"" + term.text() + "\"."), false);
        return sync(source, player);
    }

    // -- /rescript level <1-10> [dialect] --------------------------------------
    private static int learnLevel(CommandSourceStack source, Dialect dialect, int level) {
        ServerPlayer player = source.getPlayer();
        if (player == null) return 0;
        LiteracyStore.of(source.getServer())
                .update(player.getUUID(), literacy -> literacy.learnLevelMark(dialect, level));
        source.sendSuccess(() -> Component.literal("Learned the mark for level " + level + "."), false);
        return sync(source, player);
    }

    // -- /rescript null <index> [dialect] --------------------------------------
    private static int learnNull(CommandSourceStack source, Dialect dialect, int index) {
        ServerPlayer player = source.getPlayer();
        if (player == null) return 0;
        WorldScript script = ReworkedEnchanting.script(source.getServer(), dialect);
        // The parse range allows up to 63, but a script may have fewer null marks. With 40 marks,
        // index 45 fails with the message "only has 40 null marks (0-39)".
        if (index >= script.nullMarks().size()) {
            source.sendFailure(Component.literal("This dialect only has "
                    + script.nullMarks().size() + " null marks (0-" + (script.nullMarks().size() - 1) + ")."));
            return 0;
        }
        LiteracyStore.of(source.getServer())
                .update(player.getUUID(), literacy -> literacy.learnNullMark(dialect, index));
        source.sendSuccess(() -> Component.literal("Learned null mark " + index + "."), false);
        return sync(source, player);
    }

    // -- /rescript everything [dialect] ----------------------------------------
    private static int learnEverything(CommandSourceStack source, Dialect dialect) {
        ServerPlayer player = source.getPlayer();
        if (player == null) return 0;
        // Fetches the script before update so the logogram ids and null-mark count come from the
        // chosen dialect's world script.
        WorldScript script = ReworkedEnchanting.script(source.getServer(), dialect);
        LiteracyStore.of(source.getServer()).update(player.getUUID(), literacy -> {
            // Covers every kind of mark the other commands teach: all 26 letters, each logogram id
            // in the script, levels 1 through MAX_LEVEL, and null indices from 0 up to the list
            // size minus one.
            for (char c = 'a'; c <= 'z'; c++) literacy.learnLetter(dialect, c);
            for (String termId : script.logograms().logogramTermIds()) literacy.learnLogogram(dialect, termId);
            for (int level = 1; level <= LevelMarks.MAX_LEVEL; level++) literacy.learnLevelMark(dialect, level);
            for (int index = 0; index < script.nullMarks().size(); index++) literacy.learnNullMark(dialect, index);
            return true;
        });
        source.sendSuccess(() -> Component.literal("Learned the entire " + dialect.id() + " script."), false);
        return sync(source, player);
    }

    // -- /rescript forget [dialect] --------------------------------------------
    // Forgets one dialect's script, leaving every other world you've decoded intact.
    private static int forget(CommandSourceStack source, Dialect dialect) {
        ServerPlayer player = source.getPlayer();
        if (player == null) return 0;
        // Rather than removing entries, this builds a new Literacy and copies over the letters,
        // logograms, level marks and null marks of every dialect except the target. The result
        // then replaces the stored record whole.
        Literacy fresh = new Literacy();
        // Reads the current record with get rather than through update, because the new record is
        // written afterwards with replace.
        Literacy current = LiteracyStore.of(source.getServer()).get(player.getUUID());
        for (Dialect other : Dialect.values()) {
            if (other == dialect) continue;
            for (char c : current.knownLetters(other)) fresh.learnLetter(other, c);
            for (String termId : current.knownLogograms(other)) fresh.learnLogogram(other, termId);
            for (int level : current.knownLevelMarks(other)) fresh.learnLevelMark(other, level);
            for (int index : current.knownNullMarks(other)) fresh.learnNullMark(other, index);
        }
        LiteracyStore.of(source.getServer()).replace(player.getUUID(), fresh);
        source.sendSuccess(() -> Component.literal("Forgot the " + dialect.id() + " script."), false);
        return sync(source, player);
    }

    /**
     * Pushes the player's updated literacy to them and returns 1, so each successful teaching or
     * forgetting handler ends with this call.
     */
    private static int sync(CommandSourceStack source, ServerPlayer player) {
        ReworkedEnchanting.syncLiteracy(player);
        return 1;
    }

    // -- /rescript codex [dialect] — the reference codex -----------------------
    private static int codex(CommandSourceStack source, Dialect dialect) {
        // Unlike the teaching handlers, a non-player source gets an explicit failure message here.
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(Component.literal("Only a player has a codex."));
            return 0;
        }
        WorldScript script = ReworkedEnchanting.script(source.getServer(), dialect);
        Literacy literacy = LiteracyStore.of(source.getServer()).get(player.getUUID());
        // Codex.lines builds the lines from the script and the player's literacy. Each
        // enhanced-for variable is effectively final, so every supplier lambda captures its own
        // line.
        for (Component line : Codex.lines(script, literacy)) {
            source.sendSuccess(() -> line, false);
        }
        return 1;
    }

    // -- /rescript status ------------------------------------------------------
    private static int status(CommandSourceStack source, Dialect dialect) {
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(Component.literal("Only a player has literacy."));
            return 0;
        }
        WorldScript script = ReworkedEnchanting.script(source.getServer(), dialect);
        Literacy literacy = LiteracyStore.of(source.getServer()).get(player.getUUID());
        // The letters total is fixed at 26, the alphabet. The other totals come from the dialect's
        // script, so they can differ between dialects.
        int letters = literacy.knownLetters(dialect).size();
        source.sendSuccess(() -> Component.literal(dialect.id() + " script").withStyle(ChatFormatting.GOLD), false);
        source.sendSuccess(() -> Component.literal("  letters  " + letters + "/26"), false);
        source.sendSuccess(() -> Component.literal("  symbols  " + literacy.knownLogograms(dialect).size()
                + "/" + script.logograms().size()), false);
        source.sendSuccess(() -> Component.literal("  levels   " + literacy.knownLevelMarks(dialect).size()
                + "/" + script.levelMarks().size()), false);
        source.sendSuccess(() -> Component.literal("  nulls    " + literacy.knownNullMarks(dialect).size()
                + "/" + script.nullMarks().size()), false);
        // Rank is computed from the whole script, not from the single counts shown above.
        source.sendSuccess(() -> Component.literal("  rank     " + literacy.rank(script).id()), false);
        // The known-letters line appears only when at least one letter is known. Letters are
        // joined with trailing spaces and trim removes the last one, so a, c and e print as "a c
        // e".
        if (letters > 0) {
            StringBuilder known = new StringBuilder();
            for (char c : literacy.knownLetters(dialect)) known.append(c).append(' ');
            source.sendSuccess(() -> Component.literal("  known    " + known.toString().trim())
                    .withStyle(ChatFormatting.DARK_GRAY), false);
        }
        // Status only reads literacy and sends messages; it returns 1 without syncing.
        return 1;
    }
}
