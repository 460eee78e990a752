/*
 * Lets the user pick an export format and then a destination in a native save dialog, and writes
 * the stored waypoints and groups to that file. init lays out a title, a prompt and ZIP, DAT and
 * Cancel buttons, and each format button calls doExport. doExport builds a timestamped default
 * path, opens the dialog, corrects the extension, gathers waypoints and groups from their stores
 * and hands them to WaypointExporter. Success closes with true; a failure is logged, announced in
 * chat and closes with false; a dismissed dialog leaves the popup open.
 */
package journeymap.client.ui.waypointmanager;

import java.io.File;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.stream.Collectors;

import journeymap.client.io.FileHandler;
import journeymap.client.log.ChatLog;
import journeymap.client.ui.component.popupscreenbutton.PopupButtonScreen;
import journeymap.client.waypoint.WaypointExporter;
import journeymap.common.Journeymap;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointImpl;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.MultiLineTextWidget;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

/**
 * Popup dialog for exporting waypoints.
 * Offers ZIP and DAT formats as buttons.
 * Uses LWJGL TinyFD native file dialog for file save location.
 */
public class ExportWaypointsPopup extends PopupButtonScreen<Boolean> {

    /**
     * Dashes and an underscore replace the usual colons and spaces, which keeps the timestamp
     * usable inside a file name.
     */
    private static final DateTimeFormatter EXPORT_DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss");

    public ExportWaypointsPopup() {
        super(Component.translatable("jm.waypoint.export.title"));
        setOnClosed(r -> {});
    }

    @Override
    protected void init() {
        layout.spacing(6).defaultCellSetting().alignHorizontallyCenter();

        layout.addChild(new MultiLineTextWidget(
                title.copy().withStyle(ChatFormatting.BOLD), font).setMaxWidth(200).setCentered(true));

        layout.addChild(new MultiLineTextWidget(
                Component.translatable("jm.waypoint.export.choose_format"), font).setMaxWidth(200).setCentered(true));

        LinearLayout buttons = LinearLayout.horizontal();
        buttons.spacing(6);

        buttons.addChild(Button.builder(Component.literal("ZIP"),
                b -> doExport(WaypointExporter.Format.ZIP)).width(50).build());

        buttons.addChild(Button.builder(Component.literal("DAT"),
                b -> doExport(WaypointExporter.Format.DAT)).width(50).build());

        buttons.addChild(Button.builder(CommonComponents.GUI_CANCEL, b -> super.onClose())
                .width(font.width(CommonComponents.GUI_CANCEL) + 14).build());

        layout.addChild(buttons);

        layout.visitWidgets(widget -> addRenderableWidget(widget));
        repositionElements();
    }

    private void doExport(WaypointExporter.Format format) {
        // Extension, filter pattern and description all test for ZIP, so any other format gets the
        // DAT values.
        String extension = format == WaypointExporter.Format.ZIP ? ".zip" : ".dat";
        String filterPattern = format == WaypointExporter.Format.ZIP ? "*.zip" : "*.dat";
        String filterDesc = format == WaypointExporter.Format.ZIP ? "ZIP Files" : "DAT Files";

        // Determine starting directory
        File waypointDir = FileHandler.getWaypointDir();
        String startingDir;
        if (waypointDir != null && waypointDir.exists()) {
            // The trailing separator lets the default file name be appended directly as a file
            // inside this folder.
            startingDir = waypointDir.getAbsolutePath() + File.separator;
        } else {
            // Used when the waypoint folder is null or absent; the journeymap subfolder is only
            // offered as a starting path, not created here.
            File mcDir = FileHandler.getMinecraftDirectory();
            startingDir = new File(mcDir, "journeymap").getAbsolutePath() + File.separator;
        }

        // Build default filename
        String timestamp = LocalDateTime.now().format(EXPORT_DATE_FORMAT);
        String defaultName = "waypoints_export_" + timestamp + extension;
        String defaultPath = startingDir + defaultName;

        // Open native file save dialog via LWJGL TinyFD
        String result;
        // The stack frame frees the native pattern string and pointer buffer when the block ends,
        // so the dialog call must stay inside it.
        try (MemoryStack stack = MemoryStack.stackPush()) {
            PointerBuffer filterPatterns = stack.mallocPointer(1);
            filterPatterns.put(stack.UTF8(filterPattern));
            // flip sets the buffer's limit to one entry, so the dialog sees exactly one filter
            // pattern.
            filterPatterns.flip();

            result = TinyFileDialogs.tinyfd_saveFileDialog(
                    "Export Waypoints",
                    defaultPath,
                    filterPatterns,
                    filterDesc);
        }

        // User cancelled
        if (result == null) {
            // A null result means the dialog was dismissed; returning without a response keeps the
            // popup open for another choice or Cancel.
            Journeymap.getLogger().info("Waypoint export cancelled by user");
            return;
        }

        // Ensure correct extension
        if (!result.toLowerCase().endsWith(extension)) {
            // The check is case-insensitive, so "Backup.ZIP" is kept as is, while "backup" becomes
            // "backup.zip".
            result = result + extension;
        }

        // Collect waypoints and groups, then export
        try {
            Path target = Path.of(result);

            // Every waypoint is cast to WaypointImpl without filtering, whereas groups below are
            // filtered by type and others are left out of the export.
            Collection<WaypointImpl> waypoints = WaypointStore.getInstance().getAll().stream()
                    .map(wp -> (WaypointImpl) wp)
                    .collect(Collectors.toList());

            Collection<WaypointGroupImpl> groups = WaypointGroupStore.getInstance().getAll().stream()
                    .filter(g -> g instanceof WaypointGroupImpl)
                    .map(g -> (WaypointGroupImpl) g)
                    .collect(Collectors.toList());

            // Any exception from the path, the stores or the exporter goes to the catch block and
            // closes the popup with false.
            WaypointExporter.export(waypoints, groups, target, format);
            File exportedFile = target.toFile();
            ChatLog.announceFile("Waypoints exported to " + exportedFile.getName(), exportedFile);
            Journeymap.getLogger().info("Waypoints exported to {}", target);
            // True is sent only after the exporter has returned and the file has been announced.
            setResponseAndClose(true);
        } catch (Exception e) {
            Journeymap.getLogger().error("Waypoint export failed", e);
            ChatLog.announceError("Waypoint export failed: " + e.getMessage());
            setResponseAndClose(false);
        }
    }
}
