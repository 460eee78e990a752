// Stand-in for the game's PoseStack (render transforms), which cannot be had here; drawing does nothing.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
