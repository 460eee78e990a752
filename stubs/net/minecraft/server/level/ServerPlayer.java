// Stand-in for the game's ServerPlayer (a connected player on the server), which cannot be had here.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private ServerLevel level;
    /**
     * This never changes here, unlike a moving player in the game.
     */
    private BlockPos position = new BlockPos(0, 64, 0);
    private final List<Component> messages = new CopyOnWriteArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(profile);
        this.server = server;
        this.level = level;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel level() {
        return level;
    }

    public BlockPos blockPosition() {
        return position;
    }

    /** Chat and command replies; kept so a run can read them. */
    public void sendSystemMessage(Component message) {
        messages.add(message);
    }

    public List<Component> getMessages() {
        return messages;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this);
    }
}
