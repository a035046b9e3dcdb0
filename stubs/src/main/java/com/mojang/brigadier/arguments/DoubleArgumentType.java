// Stand-in for Brigadier (Mojang's command library): a small working replacement written for this project.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Unlike Brigadier, which also has doubleArg() and doubleArg(min), this stub offers only the
 * two-bound factory doubleArg(min, max).
 */
public class DoubleArgumentType implements ArgumentType<Double> {
    private final double min, max;

    private DoubleArgumentType(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public static DoubleArgumentType doubleArg(double min, double max) { return new DoubleArgumentType(min, max); }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }

    @Override
    public Double parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        double value = reader.readDouble();
        if (value < min || value > max) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Double must not be " + (value < min ? "less than " + min : "more than " + max)
                    + ", found " + value);
        }
        return value;
    }
}
