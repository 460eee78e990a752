/*
 * Checks that the renderer mixin keeps a texture for each render state rather than one shared
 * value. The nested Renderer acts as an applied mixin: its getRenderType calls the private
 * injector by reflection, passing the state's texture as the captured local. Four sheep states are
 * all put through getRenderType first, as a frame would, and only then read back through
 * getETFTextureLocation.
 */
package journeymap.common.mixin.client;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

class LivingEntityRendererMixinTest {
    /** A renderer as if the mixin were applied: getRenderType takes the state's texture and runs the injector at its first jump. */
    static class Renderer extends LivingEntityRendererMixin<LivingEntity, LivingEntityRenderState, EntityModel<LivingEntityRenderState>> {
        /**
         * Maps each state object to the texture it should render with; states are keys by identity
         * of the object the test created.
         */
        final Map<LivingEntityRenderState, Identifier> textures = new HashMap<>();

        Renderer() {
            super(new EntityRendererProvider.Context());
        }

        @Override
        protected RenderType getRenderType(LivingEntityRenderState state, boolean bodyVisible, boolean translucent, boolean glowing) {
            Identifier texture = textures.get(state);
            try {
                // The injector's parameters are the target's four arguments, then the callback,
                // then the captured local Identifier.
                Method inject = LivingEntityRendererMixin.class.getDeclaredMethod("journeymap_getRenderType", LivingEntityRenderState.class,
                        boolean.class, boolean.class, boolean.class, CallbackInfoReturnable.class, Identifier.class);
                inject.setAccessible(true);
                inject.invoke(this, state, bodyVisible, translucent, glowing, new CallbackInfoReturnable<RenderType>("getRenderType", false), texture);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            // The returned RenderType only satisfies the signature; the test never reads it.
            return new RenderType("entity_cutout", texture);
        }
    }

    @Test
    void eachStateGetsItsOwnTexture() {
        Renderer renderer = new Renderer();
        List<LivingEntityRenderState> sheep = new ArrayList<>();
        List<Identifier> wool = new ArrayList<>();
        // Black appears twice, so two separate states carry equal textures; the expected list
        // still holds one entry per state, in order.
        for (String colour : List.of("black", "white", "black", "pink")) {
            LivingEntityRenderState state = new LivingEntityRenderState();
            wool.add(Identifier.withDefaultNamespace("textures/entity/sheep/" + colour + ".png"));
            renderer.textures.put(state, wool.getLast());
            sheep.add(state);
        }
        // If only the last texture were remembered, all four lookups would return pink's texture
        // instead of black, white, black, pink.
        sheep.forEach(state -> renderer.getRenderType(state, true, false, false)); // a frame draws them all first
        assertEquals(wool, sheep.stream().map(renderer::getETFTextureLocation).toList());
    }
}
