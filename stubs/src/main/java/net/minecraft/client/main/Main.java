// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.client.main;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.networking.v1.ClientLoginNetworking;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerLoginConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerLoginNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.network.ServerLoginPacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * The start: the game with the mods on the class path, as an integrated server and its client in
 * one process, played by typing lines on standard input until {@code stop} or the end of input.
 * Options: {@code --dir DIR} (game folder, default run) and {@code --seed N} (a new world's seed).
 */
public final class Main {

    /** A namespaced id or table path, read up to the next space. */
    private static final ArgumentType<String> ID = reader -> {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') {
            reader.skip();
        }
        return reader.getString().substring(start, reader.getCursor());
    };

    private final MinecraftServer server;
    private final Minecraft client;
    private final CommandDispatcher<FabricClientCommandSource> clientCommands = new CommandDispatcher<>();
    private final FabricClientCommandSource clientSource;
    private ServerPlayer player;

    private Main(MinecraftServer server, Minecraft client) {
        this.server = server;
        this.client = client;
        this.clientSource = new FabricClientCommandSource() {
            @Override
            public void sendFeedback(Component message) {
                client.showChat(message);
            }

            @Override
            public void sendError(Component message) {
                client.showError(message);
            }
        };
    }

    public static void main(String[] args) throws Exception {
        Path dir = Path.of("run");
        Long seed = null;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--dir" -> dir = Path.of(args[++i]);
                case "--seed" -> seed = Long.parseLong(args[++i]);
                default -> throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        Minecraft client = new Minecraft(dir.toFile(), System.out);
        List<String> mods = FabricLoaderImpl.load();
        List<String> namespaces = new ArrayList<>(List.of("minecraft"));
        namespaces.addAll(mods);
        Language.load(namespaces);
        Main game = new Main(new MinecraftServer(dir.resolve("world"), seed, mods), client);
        game.start();
        game.play(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    /** Builds both command trees and the loot tables, then connects the player. */
    private void start() {
        registerHostCommands(server.getCommands());
        CommandRegistrationCallback.EVENT.invoker().register(server.getCommands(), server.registryAccess(),
                Commands.CommandSelection.INTEGRATED);
        ClientCommandRegistrationCallback.EVENT.invoker().register(clientCommands, server.registryAccess());
        server.reloadLootTables();

        Component refused = login(true);
        if (refused != null) {
            client.show("[disconnect] " + client.render(refused));
            return;
        }
        player = new ServerPlayer(server);
        player.connection = new ServerGamePacketListenerImpl(player, (id, bytes) -> ClientPlayNetworking.handle(client, id, bytes));
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.connection, player.connection::send, server);
    }

    /**
     * The login phase: the server's queries, each answered by the client's receiver for its channel
     * (a client without one does not understand it).
     *
     * @return why the server disconnected the client, or null if it was let in
     */
    private Component login(boolean modded) {
        ServerLoginPacketListenerImpl handler = new ServerLoginPacketListenerImpl();
        List<Map.Entry<Identifier, FriendlyByteBuf>> queries = new ArrayList<>();
        PacketSender toClient = (channel, buf) -> queries.add(Map.entry(channel, buf));
        ServerLoginConnectionEvents.QUERY_START.invoker().onLoginStart(handler, server, toClient, future -> { });
        // Indexed, because an answer may send further queries.
        for (int i = 0; i < queries.size() && handler.disconnectReason() == null; i++) {
            Identifier channel = queries.get(i).getKey();
            FriendlyByteBuf answer = modded ? ClientLoginNetworking.answer(client, channel, queries.get(i).getValue()) : null;
            ServerLoginNetworking.handleResponse(server, handler, channel, answer, toClient);
        }
        return handler.disconnectReason();
    }

    private void play(BufferedReader in) throws IOException {
        String line;
        while (player != null && (line = in.readLine()) != null && !line.strip().equals("stop")) {
            try {
                handle(line.stripLeading());
            } catch (RuntimeException e) {
                e.printStackTrace();
                client.show("[error] " + e);
            }
        }
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, client);
        server.saveAll();
    }

    /** A typed line; only {@code tab} keeps trailing spaces, which decide what is completed. */
    private void handle(String line) {
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1].strip() : "";
        switch (words[0]) {
            case "" -> { }
            case "console" -> runServerCommand(new CommandSourceStack(server, null, 4), withoutSlash(rest));
            case "slot" -> {
                int slot = Integer.parseInt(rest);
                if (slot < 0 || slot > 8) {
                    throw new IllegalArgumentException("The hotbar has slots 0-8");
                }
                player.getInventory().selected = slot;
            }
            case "use" -> use();
            case "inv" -> showInventory();
            case "alt" -> {
                client.setAltDown(!client.hasAltDown());
                client.show(client.hasAltDown() ? "[key] alt pressed" : "[key] alt released");
            }
            case "tab" -> {
                String input = withoutSlash(words.length > 1 ? words[1].stripLeading() : "");
                TreeSet<String> all = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
                all.addAll(clientCommands.suggest(input, clientSource));
                all.addAll(server.getCommands().suggest(input, playerSource()));
                client.show("[suggestions] " + String.join(", ", all));
            }
            case "click" -> click(rest);
            case "op", "deop" -> {
                player.permissionLevel = words[0].equals("op") ? 2 : 0;
                client.show(words[0].equals("op") ? "Made Player a server operator" : "Made Player no longer a server operator");
            }
            case "join" -> {
                // A second client, with the mod (join modded) or without it (join vanilla), tries to log in.
                Component refused = login(!rest.equals("vanilla"));
                client.show(refused == null ? "[join] the " + rest + " client was let in" : "[disconnect] " + client.render(refused));
            }
            default -> {
                if (line.startsWith("/")) {
                    command(line.strip().substring(1));
                } else {
                    client.show("<" + ServerPlayer.NAME + "> " + line.strip());
                }
            }
        }
    }

    /** A command the player typed: the client's own if its dispatcher has the name, else the server's. */
    private void command(String input) {
        if (clientCommands.getRoot().getChild(input.split(" ", 2)[0]) != null) {
            try {
                clientCommands.execute(input, clientSource);
            } catch (CommandSyntaxException e) {
                client.showError(Component.literal(e.getMessage()));
            }
        } else {
            runServerCommand(playerSource(), input);
        }
    }

    private void runServerCommand(CommandSourceStack source, String input) {
        try {
            server.getCommands().execute(input, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }

    private CommandSourceStack playerSource() {
        return new CommandSourceStack(server, player, player.permissionLevel);
    }

    private static String withoutSlash(String input) {
        return input.startsWith("/") ? input.substring(1) : input;
    }

    /** Right-click: a block item places its block next to the player, any other item is used. */
    private void use() {
        ItemStack held = player.getItemInHand(InteractionHand.MAIN_HAND);
        if (held.isEmpty()) {
            return;
        }
        Level level = server.overworld();
        if (held.getItem() instanceof BlockItem blockItem) {
            // Places the block at the first empty position found by stepping east (+x) from the
            // player. The game instead places it against the face of the block the player is
            // aiming at.
            BlockPos pos = player.blockPosition().offset(1, 0, 0);
            while (!level.isEmptyBlock(pos)) {
                pos = pos.offset(1, 0, 0);
            }
            level.setBlock(pos, blockItem.getBlock().defaultBlockState(), Block.UPDATE_ALL);
            if (!player.getAbilities().instabuild) {
                held.shrink(1);
            }
        } else {
            held.getItem().use(level, player, InteractionHand.MAIN_HAND);
        }
    }

    /** Each stack, and each enchantment on it as the client draws it in the tooltip. */
    private void showInventory() {
        boolean any = false;
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (stack.isEmpty()) {
                continue;
            }
            any = true;
            client.show("slot " + slot + ": " + name(stack.getItem()) + (stack.getCount() > 1 ? " x" + stack.getCount() : "")
                    + (slot == player.getInventory().selected ? " (main hand)" : ""));
            for (Map.Entry<Holder<Enchantment>, Integer> enchantment : stack.getEnchantments().entrySet()) {
                client.show("  " + client.render(Enchantment.getFullname(enchantment.getKey(), enchantment.getValue())));
            }
        }
        if (!any) {
            client.show("The inventory is empty.");
        }
    }

    private String name(Item item) {
        return client.render(Component.translatable(item.getDescriptionId()));
    }

    private void click(String text) {
        ClickEvent event = client.findClick(text);
        if (event instanceof ClickEvent.CopyToClipboard copy) {
            client.show("[copied] " + copy.value());
        } else if (event instanceof ClickEvent.RunCommand run) {
            command(withoutSlash(run.command()));
        } else if (event instanceof ClickEvent.OpenFile open) {
            client.show("[open] " + open.path());
        } else {
            client.show("[error] Nothing in chat to click reads \"" + text + "\"");
        }
    }

    /** The few vanilla commands the stand-in has, all for gamemasters. */
    private void registerHostCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        Predicate<CommandSourceStack> gamemaster = source -> source.permissions().hasPermission(2);
        // /give here takes only an item id and an optional count, and always gives to the source's
        // own player. Vanilla /give needs a target selector before the item.
        dispatcher.register(Commands.literal("give").requires(gamemaster)
                .then(Commands.argument("item", ID).executes(ctx -> give(ctx, 1))
                        .then(Commands.argument("count", IntegerArgumentType.integer(1))
                                .executes(ctx -> give(ctx, IntegerArgumentType.getInteger(ctx, "count"))))));
        // /xp <levels> here only adds levels to the source's player. Vanilla /xp, like
        // /experience, has add, set and query subcommands, takes targets, and lets the amount be
        // levels or points.
        dispatcher.register(Commands.literal("xp").requires(gamemaster)
                .then(Commands.argument("levels", IntegerArgumentType.integer()).executes(ctx -> {
                    int levels = IntegerArgumentType.getInteger(ctx, "levels");
                    requirePlayer(ctx).giveExperienceLevels(levels);
                    ctx.getSource().sendSuccess(() -> Component.literal("Gave " + levels + " experience levels to Player"), false);
                    return 1;
                })));
        // Only survival and creative exist here, and each only sets instabuild. Vanilla /gamemode
        // also has adventure and spectator, and switches the player's whole game mode.
        dispatcher.register(Commands.literal("gamemode").requires(gamemaster)
                .then(Commands.literal("survival").executes(ctx -> gameMode(ctx, false)))
                .then(Commands.literal("creative").executes(ctx -> gameMode(ctx, true))));
        // /loot <table> here rolls the table straight into the player's inventory. Vanilla /loot
        // needs a target such as give, insert, spawn or replace, and a source such as loot
        // <table>.
        dispatcher.register(Commands.literal("loot").requires(gamemaster)
                .then(Commands.argument("table", ID).executes(this::loot)));
        // /reload here reloads only the loot tables. Vanilla /reload reloads all data packs,
        // including functions, recipes, tags and advancements.
        dispatcher.register(Commands.literal("reload").requires(gamemaster).executes(ctx -> {
            server.reloadLootTables();
            ctx.getSource().sendSuccess(() -> Component.literal("Reloading!"), true);
            return 1;
        }));
    }

    private static ServerPlayer requirePlayer(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        if (ctx.getSource().getPlayer() == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return ctx.getSource().getPlayer();
    }

    private int give(CommandContext<CommandSourceStack> ctx, int count) throws CommandSyntaxException {
        Identifier id = Identifier.parse(StringArgumentType.getString(ctx, "item"));
        Item item = BuiltInRegistries.ITEM.get(id).orElseThrow(() -> new CommandSyntaxException("Unknown item '" + id + "'")).value();
        requirePlayer(ctx).getInventory().add(new ItemStack(item, count));
        ctx.getSource().sendSuccess(() -> Component.literal("Gave " + count + " [" + name(item) + "] to Player"), true);
        return 1;
    }

    private int gameMode(CommandContext<CommandSourceStack> ctx, boolean creative) throws CommandSyntaxException {
        requirePlayer(ctx).getAbilities().instabuild = creative;
        ctx.getSource().sendSuccess(() -> Component.literal("Set own game mode to " + (creative ? "Creative" : "Survival") + " Mode"), true);
        return 1;
    }

    /** Opens a chest of the table: what it rolls goes to the inventory. */
    private int loot(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        Identifier id = Identifier.parse(StringArgumentType.getString(ctx, "table"));
        LootTable table = server.getLootTable(id);
        if (table == null) {
            throw new CommandSyntaxException("Unknown loot table: " + id);
        }
        ServerPlayer target = requirePlayer(ctx);
        List<ItemStack> items = table.getRandomItems(server.overworld().getRandom());
        for (ItemStack stack : items) {
            ctx.getSource().sendSuccess(() -> Component.literal("Found " + stack.getCount() + " [" + name(stack.getItem()) + "]"), false);
            target.getInventory().add(stack);
        }
        if (items.isEmpty()) {
            ctx.getSource().sendSuccess(() -> Component.literal("The chest is empty."), false);
        }
        return 1;
    }
}
