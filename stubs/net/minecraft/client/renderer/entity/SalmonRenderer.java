// Stand-in for the game's SalmonRenderer (salmon renderer), which cannot be had here.
package net.minecraft.client.renderer.entity;

public class SalmonRenderer {
}
