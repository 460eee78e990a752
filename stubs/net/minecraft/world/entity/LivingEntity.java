// Stand-in for the game's LivingEntity (a living entity), which cannot be had here.
package net.minecraft.world.entity;

public abstract class LivingEntity {
}
