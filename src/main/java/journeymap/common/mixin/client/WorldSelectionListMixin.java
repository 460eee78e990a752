/*
 * Replaces the world list's delete confirmation with a dialog that also asks whether to delete
 * JourneyMap map data. The injected handler cancels the original method and opens the custom
 * dialog. On confirm, the dialog's callback runs the original deletion, then removes the map
 * directory for the level id if that was chosen. It then returns to the world list.
 */
package journeymap.common.mixin.client;

import journeymap.client.io.FileHandler;
import journeymap.client.ui.dialog.DeleteWorldConfirmScreen;
import journeymap.common.Journeymap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ProgressScreen;
import net.minecraft.client.gui.screens.worldselection.WorldSelectionList;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.storage.LevelSummary;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(WorldSelectionList.WorldListEntry.class)
public abstract class WorldSelectionListMixin {

    @Shadow
    @Final
    private Minecraft minecraft;

    @Shadow
    @Final
    private LevelSummary summary;

    @Shadow
    @Final
    private WorldSelectionList list;

    @Shadow
    public abstract void doDeleteWorld();

    /**
     * require = 0 lets loading go on even when no deleteWorld target matches; the original
     * confirmation then stays in place.
     */
    @Inject(method = "deleteWorld()V", at = @At("HEAD"), cancellable = true, require = 0)
    public void deleteWorld(CallbackInfo ci) {
        this.minecraft.setScreen(new DeleteWorldConfirmScreen((doDelete, deleteMapData) ->
        {
            // The callback's first flag is the confirm choice and the second is the checkbox
            // state. Cancelling skips both deletions but still returns to the list.
            if (doDelete) {
                this.minecraft.setScreen(new ProgressScreen(true));
                this.doDeleteWorld();
                if (deleteMapData) {
                    Journeymap.getLogger().info("Deleting map data for world: {}", this.summary.getLevelId());
                    FileHandler.deleteJMWorldDirForLevelId(this.summary.getLevelId());
                } else {
                    Journeymap.getLogger().info("Deleting world, but saving map data for: {}", this.summary.getLevelId());
                }
            }
            this.list.returnToScreen();
        }, Component.translatable("selectWorld.deleteQuestion"), Component.translatable("selectWorld.deleteWarning", this.summary.getLevelName()), Component.translatable("selectWorld.deleteButton"), CommonComponents.GUI_CANCEL, DeleteWorldConfirmScreen.getCheckBox()));
        // Cancelling stops the original deleteWorld from opening its own dialog in place of this
        // one.
        ci.cancel();
    }

}
