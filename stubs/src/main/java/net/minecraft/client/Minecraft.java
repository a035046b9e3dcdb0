// Stand-in for Minecraft (plain): only what the mod calls and the start needs, not the game.
package net.minecraft.client;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FontDescription;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * The client: what the one player sees, as text lines. Text in a font other than the default
 * shows as {@code {font|text}}, a private-use glyph as {@code <E0xx>}.
 */
public class Minecraft {

    private static final Pattern ARGUMENT = Pattern.compile("%(?:(\\d+)\\$)?s");

    private static Minecraft instance;

    public final File gameDirectory;
    private final PrintStream out;
    private final ResourceManager resourceManager = new ResourceManager();
    /** Chat as shown, oldest first, kept for its click events. */
    private final List<Component> chat = new ArrayList<>();
    private boolean altDown;

    public Minecraft(File gameDirectory, PrintStream out) {
        this.gameDirectory = gameDirectory;
        this.out = out;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public boolean hasAltDown() {
        return altDown;
    }

    public void setAltDown(boolean altDown) {
        this.altDown = altDown;
    }

    /** Runs a task on the client thread, which here is the only thread. */
    public void execute(Runnable task) {
        task.run();
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public void show(String line) {
        StringBuilder shown = new StringBuilder();
        line.codePoints().forEach(c -> shown.append(c >= 0xE000 && c <= 0xF8FF
                ? String.format("<%04X>", c) : new String(Character.toChars(c))));
        out.println(shown);
    }

    public void showChat(Component message) {
        chat.add(message);
        show(render(message));
    }

    public void showError(Component message) {
        chat.add(message);
        show("[error] " + render(message));
    }

    /** The click event on the newest chat text that reads exactly {@code text}, or null. */
    public ClickEvent findClick(String text) {
        for (int i = chat.size() - 1; i >= 0; i--) {
            ClickEvent[] found = {null};
            visit(chat.get(i), Style.EMPTY, (part, style) -> {
                if (found[0] == null && part.equals(text)) {
                    found[0] = style.getClickEvent();
                }
            });
            if (found[0] != null) {
                return found[0];
            }
        }
        return null;
    }

    public String render(Component component) {
        StringBuilder line = new StringBuilder();
        String[] openFont = {null};
        visit(component, Style.EMPTY, (part, style) -> {
            String font = style.getFont() instanceof FontDescription.Resource resource ? resource.id().toString() : null;
            if (part.isEmpty()) {
                return;
            }
            if (font == null ? openFont[0] != null : !font.equals(openFont[0])) {
                if (openFont[0] != null) {
                    line.append('}');
                }
                if (font != null) {
                    line.append('{').append(font).append('|');
                }
                openFont[0] = font;
            }
            line.append(part);
        });
        if (openFont[0] != null) {
            line.append('}');
        }
        return line.toString();
    }

    /** Each run of text with the style it is drawn in, translations filled in, in reading order. */
    private static void visit(Component component, Style parent, BiConsumer<String, Style> out) {
        MutableComponent node = (MutableComponent) component;
        Style style = node.getStyle().applyTo(parent);
        if (node.text() != null) {
            out.accept(node.text(), style);
        } else {
            String format = Language.getOrDefault(node.key());
            Matcher matcher = ARGUMENT.matcher(format);
            int end = 0;
            int next = 0;
            while (matcher.find()) {
                out.accept(format.substring(end, matcher.start()), style);
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                Object arg = index < node.args().length ? node.args()[index] : "";
                if (arg instanceof Component argument) {
                    visit(argument, style, out);
                } else {
                    out.accept(String.valueOf(arg), style);
                }
                end = matcher.end();
            }
            out.accept(format.substring(end), style);
        }
        for (Component sibling : node.getSiblings()) {
            visit(sibling, style, out);
        }
    }
}
