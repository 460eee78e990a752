// Stand-in for brigadier's CommandSyntaxException (a command that does not parse), which cannot be had here.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
