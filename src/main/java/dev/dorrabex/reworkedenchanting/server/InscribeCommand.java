/*
 * Registers /inscribe with a greedy string argument, so names with spaces and a trailing level fit
 * into one argument. Suggestions list each enchantment and level that the held item accepts and
 * the player can fully read across all of the enchantment's required dialects. Execution checks,
 * in order, for a player source, a nearby inscribing table, a held item and a known enchantment,
 * then finds one tablet stack per required dialect and asks Inscribing.plan for a result. Only
 * after the plan and the level check succeed does it take levels and tablets (skipped in
 * creative), replace the held item, record the advancement, light the table and play a sound.
 */
package dev.dorrabex.reworkedenchanting.server;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import dev.dorrabex.reworkedenchanting.EnchantmentDialects;
import dev.dorrabex.reworkedenchanting.EnchantmentNaming;
import dev.dorrabex.reworkedenchanting.ReworkedEnchanting;
import dev.dorrabex.reworkedenchanting.block.InscribingTableBlock;
import dev.dorrabex.reworkedenchanting.cipher.Dialect;
import dev.dorrabex.reworkedenchanting.item.RuneTabletItem;
import dev.dorrabex.reworkedenchanting.literacy.Literacy;
import dev.dorrabex.reworkedenchanting.literacy.ScriptReader;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * {@code /inscribe <enchantment> [level]} writes an enchantment onto the held item, for a
 * player near an inscribing table who can read it in every dialect it needs. It costs
 * experience levels and rune tablets of those dialects, except in creative mode.
 */
public final class InscribeCommand {

    /**
     * Radius in blocks around the player's block position; the scan covers an 11×11×11 cube.
     */
    private static final int REACH = 5;

    private InscribeCommand() {}

    public static LiteralArgumentBuilder<CommandSourceStack> build() {
        return Commands.literal("inscribe")
                .then(Commands.argument("enchantment", StringArgumentType.greedyString())
                        // Suggests only what the player can fully read in every dialect it needs.
                        .suggests((ctx, builder) -> SharedSuggestionProvider
                                .suggest(readable(ctx.getSource()), builder))
                        .executes(ctx -> inscribe(ctx.getSource(),
                                StringArgumentType.getString(ctx, "enchantment"))));
    }

    /** Every enchantment and level legible to this player in every dialect it needs. */
    private static List<String> readable(CommandSourceStack source) {
        ServerPlayer player = source.getPlayer();
        // Console and other non-player sources get no suggestions.
        if (player == null) return List.of();
        MinecraftServer server = source.getServer();
        long scriptSeed = ReworkedEnchanting.scriptSeed(server);
        Literacy literacy =
                LiteracyStore.of(server).get(player.getUUID());
        ItemStack held = player.getItemInHand(InteractionHand.MAIN_HAND);

        List<String> out = new ArrayList<>();
        for (Holder<Enchantment> holder : server.registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT).listElements().toList()) {
            Enchantment enchantment = holder.value();
            // With an empty hand every enchantment is considered; otherwise only those the held
            // item accepts.
            if (!held.isEmpty() && !enchantment.canEnchant(held)) continue;

            String id = EnchantmentNaming.idFor(holder);
            List<Dialect> required =
                    EnchantmentDialects.requiredDialects(scriptSeed, id);
            String name = EnchantmentNaming.nameFor(holder);
            // Each level is tested separately; level 1 is suggested as the bare name, and higher
            // levels as the name plus the number, such as "Name 3".
            for (int level = 1; level <= Inscribing.maxInscribableLevel(enchantment); level++) {
                // Legibility is judged on the mixed reading across all required dialects, with
                // each dialect's script looked up from the server as it is needed.
                boolean fullyReadable =
                        ScriptReader.readEnchantmentMixed(scriptSeed, required,
                                d -> ReworkedEnchanting.script(server, d), name, level, literacy)
                        .fullyLegible();
                if (fullyReadable) {
                    out.add(level == 1 ? name : name + " " + level);
                }
            }
        }
        return out;
    }

    private static int inscribe(CommandSourceStack source, String request) {
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(Component.literal("Only a player can inscribe."));
            return 0;
        }

        BlockPos table = findTable(player);
        if (table == null) {
            source.sendFailure(Component.literal("You need to be standing at an inscribing table."));
            return 0;
        }

        ItemStack held = player.getItemInHand(InteractionHand.MAIN_HAND);
        if (held.isEmpty()) {
            source.sendFailure(Component.literal("Hold the item you want to write on."));
            return 0;
        }

        MinecraftServer server = source.getServer();
        Inscribing.Request parsed = Inscribing.parse(request);
        // A null result means the parsed name matched no registered enchantment.
        Holder<Enchantment> holder = Inscribing.find(server, parsed.name());
        if (holder == null) {
            source.sendFailure(Component.literal("No enchantment is called that."));
            return 0;
        }

        List<Dialect> required = EnchantmentDialects.requiredDialects(
                ReworkedEnchanting.scriptSeed(server), EnchantmentNaming.idFor(holder));

        // One stack of rune tablets per required dialect, empty if the player carries none.
        Map<Dialect, ItemStack> materials = new EnumMap<>(Dialect.class);
        // The EnumMap holds one stack per dialect; if a dialect were listed twice, the second put
        // would store the same first-found stack again.
        for (Dialect dialect : required) {
            // These are the live inventory stacks, so shrinking them later removes tablets
            // straight from the inventory.
            materials.put(dialect, findTablets(player, dialect));
        }

        Optional<Inscribing.Inscription> planned =
                Inscribing.plan(player, held, materials, holder, parsed.level());
        // plan gives no reason when it fails, so one message names all three possible causes along
        // with the dialects needed.
        if (planned.isEmpty()) {
            String need = required.stream().map(Dialect::id)
                    .collect(Collectors.joining(" + "));
            source.sendFailure(Component.literal("You cannot write that. Either you cannot read"
                    + " it yet in every dialect it needs (" + need + "), this item will not"
                    + " take it, or you are short on rune tablets."));
            return 0;
        }

        Inscribing.Inscription inscription = planned.get();
        // Creative players skip the level check, so a cost above their level still goes through.
        if (player.experienceLevel < inscription.levelCost()
                && !player.getAbilities().instabuild) {
            source.sendFailure(Component.literal("That costs " + inscription.levelCost()
                    + " levels; you have " + player.experienceLevel + "."));
            return 0;
        }

        // Costs are taken only after every check has passed, so a failed attempt spends nothing.
        if (!player.getAbilities().instabuild) {
            player.giveExperienceLevels(-inscription.levelCost());
            // Each dialect's count comes off the single stack found by findTablets for that
            // dialect.
            inscription.tabletCost().forEach(
                    (dialect, count) -> materials.get(dialect).shrink(count));
        }
        player.setItemInHand(InteractionHand.MAIN_HAND, inscription.result());

        // Receives the number of dialects the enchantment needed.
        ModAdvancements.onInscribed(player, required.size());

        InscribingTableBlock.light(player.level(), table);
        player.level().playSound(null, table, SoundEvents.AMETHYST_BLOCK_RESONATE,
                SoundSource.BLOCKS, 1.0f, 0.8f);
        // Built from the planned costs, so the success message lists tablet costs even in
        // creative, where nothing was taken; for example "-2 a, -1 b" for dialect ids a and b.
        String tabletSummary = inscription.tabletCost().entrySet().stream()
                .map(e -> "-" + e.getValue() + " " + e.getKey().id())
                .collect(Collectors.joining(", "));
        source.sendSuccess(() -> Component.literal("Written: ")
                .append(Component.literal(inscription.name() + " " + inscription.level())
                        .withStyle(ChatFormatting.AQUA))
                .append(Component.literal("  (-" + inscription.levelCost() + " levels, "
                        + tabletSummary + ")")
                        .withStyle(ChatFormatting.DARK_GRAY)), false);
        // Returns 1 on success and 0 on every failure path above.
        return 1;
    }

    /**
     * Returns the first table in betweenClosed's iteration order, or null if the cube has none.
     */
    private static BlockPos findTable(ServerPlayer player) {
        BlockPos origin = player.blockPosition();
        for (BlockPos pos : BlockPos.betweenClosed(
                origin.offset(-REACH, -REACH, -REACH), origin.offset(REACH, REACH, REACH))) {
            if (player.level().getBlockState(pos).getBlock() instanceof InscribingTableBlock) {
                // betweenClosed reuses a mutable position, so the match is copied before it is
                // returned.
                return pos.immutable();
            }
        }
        return null;
    }

    /** The first inventory stack of rune tablets in the given dialect, or an empty stack. */
    private static ItemStack findTablets(ServerPlayer player, Dialect dialect) {
        // Scans every inventory slot in order and stops at the first matching stack, so tablets
        // spread over several stacks are not combined.
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (stack.getItem() instanceof RuneTabletItem tablet
                    && tablet.dialect() == dialect) {
                return stack;
            }
        }
        return ItemStack.EMPTY;
    }
}
