/*
 * Consumable item that, used on the server, teaches up to runeCount randomly chosen unread lessons
 * of its dialect in one go. It follows the same flow as the rune tablet: TabletLessons.unread
 * supplies the candidates, the picks are applied together in one LiteracyStore.update call, and
 * one item is spent. The player gets a count, one line per lesson, and a notice when fewer than
 * runeCount were available. A ServerPlayer then has literacy synced and ModAdvancements notified.
 */
package dev.dorrabex.reworkedenchanting.item;

import dev.dorrabex.reworkedenchanting.ReworkedEnchanting;
import dev.dorrabex.reworkedenchanting.cipher.Dialect;
import dev.dorrabex.reworkedenchanting.lexicon.WorldScript;
import dev.dorrabex.reworkedenchanting.literacy.Literacy;
import dev.dorrabex.reworkedenchanting.server.LiteracyStore;
import dev.dorrabex.reworkedenchanting.server.ModAdvancements;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A stone slab carved with runes. Teaches a batch of unread lessons at once, then is
 * consumed. The tablet's rune count decides how many lessons it grants.
 */
public class StoneTabletItem extends Item {

    private final Dialect dialect;
    /**
     * Upper bound on lessons per use; ModItems sets 4 for the stone tablet and 2 for the weathered
     * one.
     */
    private final int runeCount;

    public StoneTabletItem(Item.Properties properties, Dialect dialect, int runeCount) {
        super(properties);
        this.dialect = dialect;
        this.runeCount = runeCount;
    }

    public Dialect dialect() {
        return dialect;
    }

    public int runeCount() {
        return runeCount;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }

        MinecraftServer server = level.getServer();
        if (server == null) {
            return InteractionResult.PASS;
        }

        WorldScript script = ReworkedEnchanting.script(server, dialect);
        LiteracyStore store = LiteracyStore.of(server);
        Literacy literacy = store.get(player.getUUID());

        List<TabletLessons.Lesson> unread = TabletLessons.unread(script, literacy);
        // An empty list returns FAIL before shrink, leaving the tablet in hand.
        if (unread.isEmpty()) {
            player.sendOverlayMessage(Component.translatable(
                    "reworked-enchanting.tablet.nothing_left", Component.literal(dialect.id()))
                    .withStyle(ChatFormatting.GRAY));
            return InteractionResult.FAIL;
        }

        List<TabletLessons.Lesson> granted = new ArrayList<>(runeCount);
        // A mutable copy, so picks can be removed without touching the list that TabletLessons
        // returned.
        List<TabletLessons.Lesson> remaining = new ArrayList<>(unread);
        // Sampling without repeats: each pick is removed from remaining. With runeCount 4 and 2
        // unread, the loop stops after 2 picks because remaining is empty.
        for (int i = 0; i < runeCount && !remaining.isEmpty(); i++) {
            TabletLessons.Lesson lesson = remaining.remove(level.getRandom().nextInt(remaining.size()));
            granted.add(lesson);
        }

        // All granted lessons are applied inside a single update callback rather than one update
        // per lesson.
        store.update(player.getUUID(), target -> {
            for (TabletLessons.Lesson lesson : granted) {
                lesson.teach().accept(target);
            }
            return true;
        });
        held.shrink(1);

        level.playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_RESONATE,
                SoundSource.PLAYERS, 1.0f, 1.0f);
        player.sendSystemMessage(Component.translatable("reworked-enchanting.stone_tablet.learned",
                Component.literal(Integer.toString(granted.size())).withStyle(ChatFormatting.AQUA)));
        for (TabletLessons.Lesson lesson : granted) {
            player.sendSystemMessage(Component.literal("  ").append(lesson.description()));
        }
        // granted is smaller only when unread ran out; in the 4-and-2 example, the ran_dry notice
        // follows the two lessons.
        if (granted.size() < runeCount) {
            player.sendSystemMessage(Component.translatable("reworked-enchanting.stone_tablet.ran_dry")
                    .withStyle(ChatFormatting.GRAY));
        }

        if (player instanceof ServerPlayer serverPlayer) {
            ReworkedEnchanting.syncLiteracy(serverPlayer);
            // The advancement hook receives a single flag, which is true if any granted lesson is
            // a logogram.
            boolean anyLogogram = granted.stream().anyMatch(TabletLessons.Lesson::logogram);
            ModAdvancements.onLessonLearned(serverPlayer, dialect, anyLogogram);
        }
        return InteractionResult.SUCCESS;
    }
}
