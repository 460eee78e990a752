// Stand-in for the game's ClientPacketListener (the client's connection to a server), which cannot be had here.
package net.minecraft.client.multiplayer;

import net.minecraft.client.gui.screens.Screen;

public class ClientPacketListener {
    /** The screen shown when the connection ends: the one the player joined from. */
    public Screen postDisconnectScreen;
}
