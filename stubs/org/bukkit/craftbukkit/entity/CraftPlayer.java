// Stand-in for CraftBukkit's CraftPlayer (a Bukkit player over a server player), which cannot be had here.
package org.bukkit.craftbukkit.entity;

import net.minecraft.server.level.ServerPlayer;

import org.bukkit.entity.Player;

public class CraftPlayer implements Player {
    private final ServerPlayer handle;

    public CraftPlayer(ServerPlayer handle) {
        this.handle = handle;
    }

    public ServerPlayer getHandle() {
        return handle;
    }

    @Override
    public String getName() {
        return handle.getGameProfile().name();
    }

    @Override
    public boolean isOp() {
        return handle.getServer().getPlayerList().isOp(handle.getGameProfile());
    }
}
