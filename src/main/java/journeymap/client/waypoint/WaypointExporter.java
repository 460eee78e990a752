/*
 * Builds a fresh waypoints file from the given groups and waypoints. For ZIP, it writes that file
 * to a temporary path first and then copies it into the archive's single entry.
 */
package journeymap.client.waypoint;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointImpl;

/**
 * Writes waypoints and their groups to a file: DAT is the world's waypoints file format, ZIP holds
 * that file as its one entry.
 */
public class WaypointExporter {
    public enum Format {ZIP, DAT}

    public static final String ENTRY = "waypoints.dat";

    public static void export(Collection<WaypointImpl> waypoints, Collection<WaypointGroupImpl> groups, Path target, Format format) throws IOException {
        Path dat = format == Format.DAT ? target : Files.createTempFile("waypoints", ".dat");
        // Deleting the old target, or the empty temp file, makes the DAO start from an empty tag
        // instead of reading an existing file.
        Files.deleteIfExists(dat);
        WaypointFileDAO dao = new WaypointFileDAO(dat.toFile());
        groups.forEach(dao::addGroup);
        waypoints.forEach(dao::addWaypoint);
        // The save is forced so the file is written whatever the dirty flag says.
        dao.save(true);
        if (format == Format.ZIP) {
            try (OutputStream out = Files.newOutputStream(target); ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry(ENTRY));
                Files.copy(dat, zip);
                zip.closeEntry();
            } finally {
                // The temp file is removed even when writing the archive fails.
                Files.delete(dat);
            }
        }
    }
}
