/*
 * Provides the client-side /codeximage command. With no argument it renders the overworld codex;
 * an optional one-word argument picks a dialect through parseDialect. run hands the dialect to
 * CodexImage.build and turns the Result into chat messages: an error, or a clipboard confirmation
 * or warning, then a clickable link when a file was written.
 */
package dev.dorrabex.reworkedenchanting.client;

import com.mojang.brigadier.arguments.StringArgumentType;

import dev.dorrabex.reworkedenchanting.cipher.Dialect;

import java.util.Locale;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.Style;

/**
 * {@code /codeximage [dialect]} -- renders the codex as a picture, copies it to
 * the clipboard, and saves it under {@code screenshots/}. An unknown dialect falls
 * back to the overworld.
 */
public final class CodexImageCommand {

    private CodexImageCommand() {
    }

    public static void register() {
        // The bare literal and the argument form both end in run. The argument is a single
        // unquoted word, so a dialect id typed here cannot contain spaces.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, context) -> dispatcher.register(
                ClientCommands.literal("codeximage")
                        .executes(ctx -> run(ctx.getSource(), Dialect.OVERWORLD))
                        .then(ClientCommands.argument("dialect", StringArgumentType.word())
                                .suggests((ctx, builder) -> {
                                    // Offers every dialect id as a suggestion, in enum order.
                                    for (Dialect d : Dialect.values()) {
                                        builder.suggest(d.id());
                                    }
                                    return builder.buildFuture();
                                })
                                .executes(ctx -> run(ctx.getSource(),
                                        parseDialect(StringArgumentType.getString(ctx, "dialect")))))));
    }

    /**
     * Lower-cases with Locale.ROOT so the match does not depend on the player's locale. For
     * example, NETHER becomes nether and resolves, while an unknown word such as moon quietly
     * gives the overworld rather than an error.
     */
    private static Dialect parseDialect(String text) {
        Dialect dialect = Dialect.byId(text.toLowerCase(Locale.ROOT));
        return dialect != null ? dialect : Dialect.OVERWORLD;
    }

    /**
     * Returns 0 only when nothing was composed. A failed clipboard copy still returns 1, and the
     * reason is shown in the yellow feedback line instead.
     */
    private static int run(FabricClientCommandSource source, Dialect dialect) {
        CodexImage.Result result = CodexImage.build(dialect);
        if (result.error() != null) {
            source.sendError(Component.literal(result.error()));
            return 0;
        }
        if (result.copiedToClipboard()) {
            source.sendFeedback(Component.literal("Copied the " + dialect.id() + " codex to your clipboard as an image."));
        } else {
            source.sendFeedback(Component.literal(
                    "Clipboard copy failed (" + result.clipboardFailureReason() + "), but the image was saved.")
                    .withStyle(ChatFormatting.YELLOW));
        }
        // savedTo is null when writing the PNG failed, so the link appears only for a file that
        // was written. Clicking it opens that file, and hovering shows its full path.
        if (result.savedTo() != null) {
            Component path = Component.literal("[Open screenshots folder]")
                    .withStyle(Style.EMPTY.applyFormat(ChatFormatting.AQUA)
                            .withClickEvent(new ClickEvent.OpenFile(result.savedTo().toString()))
                            .withHoverEvent(new HoverEvent.ShowText(Component.literal(result.savedTo().toString()))));
            source.sendFeedback(path);
        }
        return 1;
    }

}
