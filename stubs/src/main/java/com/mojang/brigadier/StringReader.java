// Stand-in for Brigadier (Mojang's command library): a small working replacement written for this project.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Function;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public void skip() { cursor++; }
    public String getRemaining() { return string.substring(cursor); }

    public static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'
                || c == '_' || c == '-' || c == '.' || c == '+';
    }

    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isAllowedInUnquotedString(peek())) skip();
        return string.substring(start, cursor);
    }

    // Reads the longest run of number characters and hands it to the parser.
    private <T> T readNumber(String kind, Function<String, T> parser) throws CommandSyntaxException {
        int start = cursor;
        while (canRead() && (peek() >= '0' && peek() <= '9' || peek() == '.' || peek() == '-')) skip();
        String number = string.substring(start, cursor);
        // Exceptions here hold only a message, unlike Brigadier's, which also record the input and
        // cursor position.
        if (number.isEmpty()) throw new CommandSyntaxException("Expected " + kind);
        try {
            return parser.apply(number);
        } catch (NumberFormatException e) {
            cursor = start;
            throw new CommandSyntaxException("Invalid " + kind + " '" + number + "'");
        }
    }

    public int readInt() throws CommandSyntaxException { return readNumber("integer", Integer::parseInt); }
    public double readDouble() throws CommandSyntaxException { return readNumber("double", Double::parseDouble); }

    public boolean readBoolean() throws CommandSyntaxException {
        int start = cursor;
        // Reads only an unquoted word, so a quoted true fails, unlike Brigadier, which also
        // accepts quoted strings here.
        String value = readUnquotedString();
        if (value.isEmpty()) throw new CommandSyntaxException("Expected bool");
        if (value.equals("true")) return true;
        if (value.equals("false")) return false;
        cursor = start;
        throw new CommandSyntaxException("Invalid bool, expected true or false but found '" + value + "'");
    }
}
