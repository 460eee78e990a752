// Stand-in for the game's SalmonModel (salmon model), which cannot be had here.
package net.minecraft.client.model.animal.fish;

public class SalmonModel {
}
