// Stand-in for the game's LivingEntityRenderer (draws a living entity), which cannot be had here.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>> extends EntityRenderer<T, S> implements RenderLayerParent<S, M> {
    protected LivingEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    public abstract Identifier getTextureLocation(S state);

    /** How the state's texture is drawn; null when the body is neither visible, translucent nor glowing. */
    protected RenderType getRenderType(S state, boolean bodyVisible, boolean translucent, boolean glowing) {
        Identifier identifier = getTextureLocation(state);
        if (translucent) {
            return new RenderType("item_entity_translucent_cull", identifier);
        }
        // The game asks the model for the visible body's render type; this stub always uses
        // entity_cutout.
        return bodyVisible ? new RenderType("entity_cutout", identifier) : glowing ? new RenderType("outline", identifier) : null;
    }
}
