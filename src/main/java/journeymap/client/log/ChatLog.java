/*
 * Sends messages to the log and, while a player exists, to their chat; the error and file variants
 * only style or extend the text before announce.
 */
package journeymap.client.log;

import java.io.File;

import journeymap.common.Journeymap;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * Messages for the player's chat (and the log).
 */
public class ChatLog
{
    public static void announce(Component message)
    {
        // Logged first and in every case, so the message is kept even with no player to show it
        // to.
        Journeymap.getLogger().info(message.getString());
        if (Minecraft.getInstance().player != null)
        {
            // False puts the message in chat rather than the action bar.
            Minecraft.getInstance().player.displayClientMessage(message, false);
        }
    }

    public static void announceError(String message)
    {
        announce(Component.literal(message).withStyle(ChatFormatting.RED));
    }

    public static void announceFile(String message, File file)
    {
        announce(Component.literal(message + ": " + file.getAbsolutePath()));
    }
}
