// Stand-in for the game's Identifier (resource identifier), which cannot be had here.
package net.minecraft.resources;

public class Identifier {
}
