// Stand-in for the game's RealmsScreen (base of the Realms screens), which cannot be had here.
package net.minecraft.realms;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public abstract class RealmsScreen extends Screen {
    protected RealmsScreen(Component title) {
        super(title);
    }
}
