// Stand-in for the game's Component (text component), which cannot be had here.
package net.minecraft.network.chat;

public interface Component {
}
