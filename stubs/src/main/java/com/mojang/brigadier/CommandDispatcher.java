// Stand-in for Brigadier (Mojang's command library): a small working replacement written for this project.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CommandDispatcher<S> {
    /**
     * This text is Minecraft's chat wording; Brigadier's own dispatcher reports "Unknown command".
     */
    private static final String UNKNOWN = "Unknown or incomplete command";
    private final CommandNode<S> root = new CommandNode<>("", null, null, null, s -> true);

    public CommandNode<S> getRoot() { return root; }

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Walk walk = new Walk(input, source);
        Integer result = walk.execute(root, 0, new HashMap<>());
        if (result != null) return result;
        throw walk.parseError != null ? walk.parseError : new CommandSyntaxException(walk.message);
    }

    /**
     * Brigadier has no such method: its completion goes through getCompletionSuggestions, which
     * returns a future of Suggestions, whereas this stub returns the completion texts directly as
     * a list sorted without regard to case.
     */
    public List<String> suggest(String input, S source) {
        Set<String> out = new LinkedHashSet<>();
        new Walk(input, source).suggest(root, 0, new HashMap<>(), out);
        List<String> list = new ArrayList<>(out);
        list.sort(String.CASE_INSENSITIVE_ORDER);
        return list;
    }

    // One execute or suggest call over one input; execute remembers the most telling failure.
    private final class Walk {
        final String input;
        final S source;
        CommandSyntaxException parseError;
        int parsePos = -1, messagePos = -1;
        String message = UNKNOWN;

        Walk(String input, S source) {
            this.input = input;
            this.source = source;
        }

        void fail(int pos, String msg) {
            if (pos > messagePos) {
                messagePos = pos;
                message = msg;
            }
        }

        CommandNode<S> literal(CommandNode<S> node, String word) {
            CommandNode<S> child = node.getChild(word);
            return child != null && child.getType() == null && child.canUse(source) ? child : null;
        }

        Map<String, Object> with(Map<String, Object> args, CommandNode<S> node, Object value) {
            Map<String, Object> next = new HashMap<>(args);
            next.put(node.getName(), value);
            return next;
        }

        // p is where the children's text starts; returns null when no path fits.
        Integer execute(CommandNode<S> node, int p, Map<String, Object> args) throws CommandSyntaxException {
            int space = input.indexOf(' ', p);
            String word = input.substring(p, space < 0 ? input.length() : space);
            List<CommandNode<S>> tries = new ArrayList<>();
            CommandNode<S> literal = literal(node, word);
            if (literal != null) tries.add(literal);
            else for (CommandNode<S> c : node.getChildren()) if (c.getType() != null && c.canUse(source)) tries.add(c);
            if (tries.isEmpty()) fail(p, node == root ? UNKNOWN : "Incorrect argument for command");
            for (CommandNode<S> child : tries) {
                Map<String, Object> next = args;
                int end = p + word.length();
                if (child.getType() != null) {
                    StringReader reader = new StringReader(input);
                    reader.setCursor(p);
                    try {
                        next = with(args, child, child.getType().parse(reader));
                        end = reader.getCursor();
                    } catch (CommandSyntaxException e) {
                        if (p > parsePos) {
                            parsePos = p;
                            parseError = e;
                        }
                        continue;
                    }
                }
                if (end == input.length()) {
                    if (child.getCommand() != null) return child.getCommand().run(new CommandContext<>(source, next));
                    fail(end, UNKNOWN);
                } else if (input.charAt(end) != ' ') {
                    fail(end, "Expected whitespace to end one argument, but found trailing data");
                } else if (end + 1 == input.length()) {
                    fail(end, UNKNOWN);
                } else {
                    Integer result = execute(child, end + 1, next);
                    if (result != null) return result;
                }
            }
            return null;
        }

        void suggest(CommandNode<S> node, int p, Map<String, Object> args, Set<String> out) {
            String rest = input.substring(p);
            int space = rest.indexOf(' ');
            CommandNode<S> literal = space < 0 ? null : literal(node, rest.substring(0, space));
            if (literal != null) {
                suggest(literal, p + space + 1, args, out);
                return;
            }
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) continue;
                if (child.getType() == null) {
                    if (space < 0 && child.getName().toLowerCase(Locale.ROOT).startsWith(rest.toLowerCase(Locale.ROOT))) {
                        out.add(child.getName());
                    }
                    continue;
                }
                StringReader reader = new StringReader(input);
                reader.setCursor(p);
                Object value = null;
                int end;
                try {
                    value = child.getType().parse(reader);
                    end = reader.getCursor();
                } catch (CommandSyntaxException e) {
                    end = -1;
                }
                if (end >= 0 && end < input.length() && input.charAt(end) == ' ') {
                    suggest(child, end + 1, with(args, child, value), out);
                } else if ((end < 0 || end == input.length() || space < 0) && child.getSuggestionProvider() != null) {
                    try {
                        out.addAll(child.getSuggestionProvider()
                                .getSuggestions(new CommandContext<>(source, args), new SuggestionsBuilder(input, p)).join().getList());
                    } catch (CommandSyntaxException e) {
                        // A provider that cannot suggest just adds nothing.
                    }
                }
            }
        }
    }
}
