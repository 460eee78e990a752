// Stand-in for the game's EntityModel (entity model), which cannot be had here.
package net.minecraft.client.model;

public class EntityModel {
}
