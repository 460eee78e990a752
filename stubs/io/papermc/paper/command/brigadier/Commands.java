// Stand-in for Paper's brigadier command registrar, which cannot be had here.
package io.papermc.paper.command.brigadier;

import com.mojang.brigadier.CommandDispatcher;

/** Over the server's own dispatcher, whose sources are the game's command sources. */
public record Commands(CommandDispatcher<?> getDispatcher) {
}
