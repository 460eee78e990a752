// Stand-in for the game's RenderPipeline (render pipeline), which cannot be had here.
package com.mojang.blaze3d.pipeline;

public class RenderPipeline {
}
