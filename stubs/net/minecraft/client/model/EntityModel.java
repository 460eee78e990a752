// Stand-in for the game's EntityModel (an entity's model for a render state), which cannot be had here.
package net.minecraft.client.model;

public class EntityModel<S> {
}
