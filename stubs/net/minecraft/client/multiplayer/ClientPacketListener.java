// Stand-in for the game's ClientPacketListener (the client's connection to a server): runs the commands typed in chat, shows chat lines as sent.
package net.minecraft.client.multiplayer;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

public class ClientPacketListener {
    /** The client-side commands (the mod loader's registry); a failing command's error goes to chat in red. */
    public static final CommandDispatcher<LocalPlayer> CLIENT_COMMANDS = new CommandDispatcher<>();

    /** The screen shown when the connection ends: the one the player joined from. */
    public Screen postDisconnectScreen;

    /** A chat message: the server shows it to the players, the sender among them. */
    public void sendChat(String message) {
        // The game sends this to the server; this stub only adds it to the local chat.
        LocalPlayer player = Minecraft.getInstance().player;
        player.displayClientMessage(Component.literal("<" + player.getGameProfile().name() + "> " + message), false);
    }

    /** A command typed in chat, without its slash. */
    public void sendCommand(String command) {
        LocalPlayer player = Minecraft.getInstance().player;
        try {
            CLIENT_COMMANDS.execute(command, player);
        } catch (CommandSyntaxException e) {
            player.displayClientMessage(Component.literal(e.getMessage()).withStyle(ChatFormatting.RED), false);
        }
    }
}
