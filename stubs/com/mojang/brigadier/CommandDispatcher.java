// Stand-in for brigadier's CommandDispatcher (registers command trees, parses and runs input), which cannot be had here.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<LiteralArgumentBuilder<S>> roots = new ArrayList<>();

    /** A second registration of the same literal replaces the first. */
    public void register(LiteralArgumentBuilder<S> command) {
        // Brigadier merges a second tree for the same literal into the first and keeps the
        // children of both; this stub drops the old tree, and register returns nothing instead of
        // the built node.
        roots.removeIf(r -> r.getLiteral().equals(command.getLiteral()));
        roots.add(command);
    }

    public List<LiteralArgumentBuilder<S>> getRoots() {
        return roots;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        String first = input.split(" ", 2)[0];
        for (LiteralArgumentBuilder<S> root : roots) {
            if (root.getLiteral().equals(first)) {
                Map<String, Object> args = new HashMap<>();
                Command<S> command = match(root, new StringReader(input), args, source);
                return command.run(new CommandContext<>(source, args));
            }
        }
        throw new CommandSyntaxException("Unknown or incomplete command");
    }

    private Command<S> match(ArgumentBuilder<S, ?> node, StringReader reader, Map<String, Object> args, S source)
            throws CommandSyntaxException {
        Object value = node.parse(reader);
        if (value != null) args.put(node.getName(), value);
        if (!reader.canRead()) {
            if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command at position " + reader.getCursor());
            return node.getCommand();
        }
        if (reader.peek() != ' ') throw new CommandSyntaxException("Expected whitespace to end one argument at position " + reader.getCursor());
        reader.skip();
        int cursor = reader.getCursor();
        CommandSyntaxException error = new CommandSyntaxException("Incorrect argument at position " + cursor + ": " + reader.getRemaining());
        List<ArgumentBuilder<S, ?>> children = new ArrayList<>(node.getArguments());
        children.sort(Comparator.comparing(c -> !(c instanceof LiteralArgumentBuilder)));
        for (ArgumentBuilder<S, ?> child : children) {
            Map<String, Object> childArgs = new HashMap<>(args);
            try {
                Command<S> command = match(child, reader, childArgs, source);
                args.putAll(childArgs);
                return command;
            } catch (CommandSyntaxException e) {
                error = e;
                reader.setCursor(cursor);
            }
        }
        throw error;
    }
}
