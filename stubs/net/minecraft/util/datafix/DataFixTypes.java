// Stand-in for the game's DataFixTypes (which data fixer upgrades saved data), which cannot be had here.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    OPTIONS,
    SAVED_DATA
}
