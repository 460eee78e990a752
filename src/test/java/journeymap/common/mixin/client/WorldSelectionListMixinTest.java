/*
 * Checks that deleting a world from the world list opens DeleteWorldConfirmScreen, which also
 * offers to delete that world's map data. Each run builds a game directory with a save and a map
 * tile and runs the mixin's deleteWorld head on a real list entry. It then unticks the checkbox
 * when asked to and clicks Delete or Cancel. Delete with the box ticked removes both, Delete with
 * it unticked removes only the world, and Cancel keeps both. Every answer returns to the world
 * screen.
 */
package journeymap.common.mixin.client;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import journeymap.client.ui.Gui;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.dialog.DeleteWorldConfirmScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.WorldSelectionList;
import net.minecraft.world.level.storage.LevelSummary;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class WorldSelectionListMixinTest {
    @TempDir
    Path game;

    /** The injected body, run on a world list entry as if the mixin were applied. */
    private WorldSelectionListMixin mixinOn(WorldSelectionList.WorldListEntry entry, Minecraft mc, LevelSummary summary, WorldSelectionList list) throws Exception {
        // The anonymous subclass routes the mixin's doDeleteWorld to the real entry, so the world
        // save is removed by the game's own code.
        WorldSelectionListMixin mixin = new WorldSelectionListMixin() {
            @Override
            public void doDeleteWorld() {
                entry.doDeleteWorld();
            }
        };
        // No mixin is applied here, so the shadow fields minecraft, summary and list are set by
        // reflection.
        shadow(mixin, "minecraft", mc);
        shadow(mixin, "summary", summary);
        shadow(mixin, "list", list);
        return mixin;
    }

    private static void shadow(Object mixin, String name, Object value) throws Exception {
        Field field = WorldSelectionListMixin.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(mixin, value);
    }

    @ParameterizedTest
    @CsvSource({"Delete,true,false,false", "Delete,false,false,true", "Cancel,true,true,true"})
    void deleteOffersToDeleteTheMapDataToo(String answer, boolean keepBoxTicked, boolean worldKept, boolean mapDataKept) throws Exception {
        Minecraft mc = new Minecraft(game.toFile());
        // Both paths use World1, the first LevelSummary argument, not the display name.
        File world = new File(mc.gameDirectory, "saves/World1"), mapData = new File(mc.gameDirectory, "journeymap/data/sp/World1/overworld");
        assertTrue(world.mkdirs() && mapData.mkdirs());
        // Writes a tile so the map data folder is not empty.
        Files.writeString(new File(mapData, "0,0.png").toPath(), "x");
        Screen worldScreen = Gui.host();
        WorldSelectionList list = new WorldSelectionList(mc, worldScreen);
        LevelSummary summary = new LevelSummary("World1", "My World");
        // The callback is cancellable so the head can stop the game's own delete prompt; the test
        // checks right after that it did.
        CallbackInfo ci = new CallbackInfo("deleteWorld", true);

        mixinOn(list.new WorldListEntry(summary), mc, summary, list).deleteWorld(ci);
        assertTrue(ci.isCancelled());
        assertInstanceOf(DeleteWorldConfirmScreen.class, mc.screen);
        // The box starts ticked, so one click unticks it.
        if (!keepBoxTicked) Gui.click(Gui.widgets(CheckBox.class).getFirst(), 0);
        Gui.click(answer);

        assertSame(worldScreen, mc.screen);
        assertEquals(worldKept, world.exists());
        // Checks the parent World1 folder, so the world's whole map data must go, not only its
        // overworld folder.
        assertEquals(mapDataKept, mapData.getParentFile().exists());
    }
}
