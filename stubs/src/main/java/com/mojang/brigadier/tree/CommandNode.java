// Stand-in for Brigadier (Mojang's command library): a small working replacement written for this project.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

// Root, literal (type == null) and argument nodes share this one class.
public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final SuggestionProvider<S> suggestions;
    private final Command<S> command;
    private final Predicate<S> requirement;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    public CommandNode(String name, ArgumentType<?> type, SuggestionProvider<S> suggestions, Command<S> command, Predicate<S> requirement) {
        this.name = name;
        this.type = type;
        this.suggestions = suggestions;
        this.command = command;
        this.requirement = requirement;
    }

    public String getName() { return name; }
    public ArgumentType<?> getType() { return type; }
    public SuggestionProvider<S> getSuggestionProvider() { return suggestions; }
    public Command<S> getCommand() { return command; }
    public boolean canUse(S source) { return requirement.test(source); }
    public CommandNode<S> getChild(String name) { return children.get(name); }
    public Collection<CommandNode<S>> getChildren() { return children.values(); }

    // A child with the same name is replaced, not merged.
    public void addChild(CommandNode<S> node) { children.put(node.getName(), node); }
}
