// Stand-in for brigadier's StringArgumentType (quotable string or rest of line), which cannot be had here.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    private final int kind;

    private StringArgumentType(int kind) {
        this.kind = kind;
    }

    public static StringArgumentType string() {
        return new StringArgumentType(1);
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType(2);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        String s;
        if (kind == 2) {
            s = reader.getRemaining();
            reader.setCursor(reader.getString().length());
        } else {
            s = reader.readString();
        }
        // Brigadier's string types return an empty string as it is; this stub rejects it.
        if (s.isEmpty()) throw new CommandSyntaxException("Expected string at position " + reader.getCursor());
        return s;
    }
}
