// Stand-in for the game's WorldSelectionList (the saved worlds list and its rows), which cannot be had here.
package net.minecraft.client.gui.screens.worldselection;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.storage.LevelSummary;

public class WorldSelectionList {
    private final Minecraft minecraft;
    private final Screen screen;

    public WorldSelectionList(Minecraft minecraft, Screen screen) {
        this.minecraft = minecraft;
        this.screen = screen;
    }

    public void returnToScreen() {
        minecraft.setScreen(screen);
    }

    public class WorldListEntry {
        private final Minecraft minecraft;
        private final LevelSummary summary;
        private final WorldSelectionList list;

        public WorldListEntry(LevelSummary summary) {
            this.minecraft = WorldSelectionList.this.minecraft;
            this.summary = summary;
            this.list = WorldSelectionList.this;
        }

        public void deleteWorld() {
            minecraft.setScreen(new ConfirmScreen(yes -> {
                if (yes) doDeleteWorld();
                list.returnToScreen();
            }, Component.translatable("selectWorld.deleteQuestion"), Component.translatable("selectWorld.deleteWarning", summary.getLevelName()),
                    Component.translatable("selectWorld.deleteButton"), CommonComponents.GUI_CANCEL));
        }

        /** Removes the world's save folder. */
        public void doDeleteWorld() {
            // The game deletes through its level storage and shows a toast on failure; this stub
            // walks the folder, deepest paths first so folders empty before deletion, and throws
            // on I/O errors.
            Path dir = new File(minecraft.gameDirectory, "saves/" + summary.getLevelId()).toPath();
            if (!Files.exists(dir)) return;
            try (Stream<Path> files = Files.walk(dir)) {
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
