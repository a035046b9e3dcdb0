/*
 * Consumable item that, when used on the server, teaches its holder one randomly chosen lesson of
 * the tablet's dialect. use() gathers the player's unread lessons through TabletLessons.unread,
 * picks one and applies it through LiteracyStore.update, then spends one item. It then plays a
 * chime and reports the lesson, and for a ServerPlayer it syncs literacy and notifies
 * ModAdvancements.
 */
package dev.dorrabex.reworkedenchanting.item;

import dev.dorrabex.reworkedenchanting.ReworkedEnchanting;
import dev.dorrabex.reworkedenchanting.cipher.Dialect;
import dev.dorrabex.reworkedenchanting.lexicon.WorldScript;
import dev.dorrabex.reworkedenchanting.literacy.Literacy;
import dev.dorrabex.reworkedenchanting.server.LiteracyStore;
import dev.dorrabex.reworkedenchanting.server.ModAdvancements;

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
 * A small stone tablet carved with a single rune. Right-click (use) to study it: it
 * teaches one random unread lesson of its dialect, then is consumed.
 */
public class RuneTabletItem extends Item {

    private final Dialect dialect;
    /**
     * The letter given at creation; ModItems passes 'a' to 'z'.
     */
    private final char carving;

    public RuneTabletItem(Item.Properties properties, Dialect dialect, char carving) {
        super(properties);
        this.dialect = dialect;
        this.carving = carving;
    }

    public Dialect dialect() {
        return dialect;
    }

    public char carving() {
        return carving;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        // The client only reports success, and all reading and writing of literacy happens on the
        // server side.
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

        // Only unread lessons are offered, so the tablet is never spent on one the
        // player already knows.
        List<TabletLessons.Lesson> unread = TabletLessons.unread(script, literacy);
        // With nothing left to learn, the overlay names the dialect and FAIL is returned before
        // shrink, so the tablet is kept.
        if (unread.isEmpty()) {
            player.sendOverlayMessage(Component.translatable(
                    "reworked-enchanting.tablet.nothing_left", Component.literal(dialect.id()))
                    .withStyle(ChatFormatting.GRAY));
            return InteractionResult.FAIL;
        }
        // Uniform pick: with 3 unread lessons, nextInt(3) gives index 0, 1 or 2.
        TabletLessons.Lesson lesson = unread.get(level.getRandom().nextInt(unread.size()));

        // The change is made inside store.update's callback, applying the lesson's teach action to
        // the Literacy the store supplies.
        store.update(player.getUUID(), target -> {
            lesson.teach().accept(target);
            return true;
        });
        held.shrink(1);

        level.playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME,
                SoundSource.PLAYERS, 0.8f, 1.2f);
        player.sendSystemMessage(Component.translatable("reworked-enchanting.tablet.learned",
                lesson.description()));

        // Only a ServerPlayer can be synced, and the advancement hook is told whether the lesson
        // was a logogram.
        if (player instanceof ServerPlayer serverPlayer) {
            ReworkedEnchanting.syncLiteracy(serverPlayer);
            ModAdvancements.onLessonLearned(serverPlayer, dialect, lesson.logogram());
        }
        return InteractionResult.SUCCESS;
    }
}
