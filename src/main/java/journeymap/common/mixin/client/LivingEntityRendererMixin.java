/*
 * Exposes the texture identifier that a living-entity renderer picks inside getRenderType.
 * getETFTextureLocation runs getRenderType for a render state. The injector then copies the
 * identifier local at the method's first IFEQ jump into a field, and the getter returns that
 * field. Because the field is per renderer, calls for different entities overwrite each other's
 * value.
 */
package journeymap.common.mixin.client;

import journeymap.client.render.draw.LivingEntityRendererETFTextureGetter;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

@Mixin(LivingEntityRenderer.class)
public abstract class LivingEntityRendererMixin<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>> extends EntityRenderer<T, S> implements RenderLayerParent<S, M>, LivingEntityRendererETFTextureGetter<S> {
    protected LivingEntityRendererMixin(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    @Shadow
    protected RenderType getRenderType(S livingEntityRenderState, boolean bodyVisible, boolean translucent, boolean glowing) {
        return null;
    }

    /**
     * Holds the identifier from the latest getRenderType call on this renderer, or null before any
     * call.
     */
    private Identifier ETFTextureLocation;

    @Override
    public Identifier getETFTextureLocation(S livingEntityRenderState) {
        // A getRenderType call for this state fills the field through the injector below; its
        // result is discarded.
        this.getRenderType(livingEntityRenderState, true, false, false);
        return this.ETFTextureLocation;
    }

    /**
     * CAPTURE_FAILSOFT skips this injector when the captured locals do not match. The field then
     * keeps its previous value, which may be null. The trailing Identifier parameter must match
     * the local in scope at that jump.
     */
    @Inject(method = "getRenderType", locals = LocalCapture.CAPTURE_FAILSOFT, at = @At(value = "JUMP", opcode = Opcodes.IFEQ, ordinal = 0))
    private void journeymap_getRenderType(S livingEntityRenderState, boolean bodyVisible, boolean translucent, boolean glowing, CallbackInfoReturnable<RenderType> cir, Identifier identifier) {
        this.ETFTextureLocation = identifier;
    }
}
