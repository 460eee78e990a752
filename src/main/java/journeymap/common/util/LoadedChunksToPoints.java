/*
 * Turns chunk positions tagged with a load status into outline polygons, one list per status, and
 * can write the result as JSON. Each chunk adds its four directed edges to its status's multimap,
 * and shared edges cancel so that only boundaries remain. buildPolygon walks those edges into
 * closed loops, sorts them into outer shapes and holes by winding, drops corners on straight runs
 * and converts the corners to packed block positions. Entries whose status has no multimap are
 * ignored.
 */
package journeymap.common.util;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.FullChunkStatus;
import net.minecraft.world.level.ChunkPos;

import org.jetbrains.annotations.Nullable;

public class LoadedChunksToPoints {
    public static PolygonData recalculateChunks(Iterable<ChunkStatusEntry> entries) {
        // One multimap of edges per status, keyed by start corner; buildPolygon consumes each one.
        Map<FullChunkStatus, Multimap<ChunkPos, ChunkPos>> statusMap = new HashMap<>();
        statusMap.put(FullChunkStatus.FULL, HashMultimap.create());
        statusMap.put(FullChunkStatus.BLOCK_TICKING, HashMultimap.create());
        statusMap.put(FullChunkStatus.ENTITY_TICKING, HashMultimap.create());
        statusMap.put(FullChunkStatus.INACCESSIBLE, HashMultimap.create());

        // Locks on the passed collection itself, so code holding the same monitor cannot run while
        // the collection is iterated.
        synchronized (entries) {
            for (ChunkStatusEntry entry : entries) {
                final var chunk = entry.pos();
                final var status = entry.status();
                final var edges = statusMap.get(status);
                // Statuses other than the four mapped ones have no multimap and are skipped.
                if (edges == null) {
                    continue;
                }
                // Top
                addNewEdge(edges, new ChunkPos(chunk.x(), chunk.z()), new ChunkPos(chunk.x() + 1, chunk.z()));
                // Right
                addNewEdge(edges, new ChunkPos(chunk.x() + 1, chunk.z()), new ChunkPos(chunk.x() + 1, chunk.z() + 1));
                // Bottom
                addNewEdge(edges, new ChunkPos(chunk.x() + 1, chunk.z() + 1), new ChunkPos(chunk.x(), chunk.z() + 1));
                // Left
                addNewEdge(edges, new ChunkPos(chunk.x(), chunk.z() + 1), new ChunkPos(chunk.x(), chunk.z()));
            }
        }

        final var full = buildPolygon(statusMap.get(FullChunkStatus.FULL));
        final var block = buildPolygon(statusMap.get(FullChunkStatus.BLOCK_TICKING));
        final var entity = buildPolygon(statusMap.get(FullChunkStatus.ENTITY_TICKING));
        final var inaccessible = buildPolygon(statusMap.get(FullChunkStatus.INACCESSIBLE));

        // The argument order follows the record components: full, entity, block, inaccessible.
        return new PolygonData(full, entity, block, inaccessible);
    }

    private static List<Polygon> buildPolygon(Multimap<ChunkPos, ChunkPos> edges) {
        // Build polygons
        final var polygonOverlays = new ArrayList<Polygon>();
        final var outerPolygons = new ArrayList<List<ChunkPos>>();
        final var holes = HashMultimap.<ChunkPos, List<ChunkPos>>create();

        while (!edges.isEmpty()) {
            // Create polygon
            final var starting = Collections.min(edges.keySet(), (e1, e2) -> e1.x() == e2.x() ? e1.z() - e2.z() : e1.x() - e2.x());

            final var polygon = new ArrayList<ChunkPos>();

            var edge = starting;
            // direction holds dx + dz of the last step and starts at 1.
            var direction = 1;
            do {
                polygon.add(edge);

                // Optimizes away unnecessary vertices
                final var it = edges.get(edge).iterator();
                var next = it.next();
                // Where several edges leave one corner, a candidate is skipped while the sign of
                // its dx - dz matches the sign of the last step, and the final candidate is taken
                // if all of them match.
                while (it.hasNext() && Integer.signum(direction) == Integer.signum(next.x() - edge.x() + edge.z() - next.z())) {
                    next = it.next();
                }
                // Each edge is removed once walked, so it is used only once and the outer loop
                // ends when the multimap is empty.
                edges.remove(edge, next);
                direction = next.x() - edge.x() + next.z() - edge.z();

                edge = next;
            } while (!edge.equals(starting));

            // Check winding
            final boolean clockwise = polygon.get(0).x() != polygon.get(1).x();

            // If clockwise, aka not a hole
            if (clockwise) {
                // Example: a lone chunk at (0,0) starts at corner (0,0) and steps to (1,0), which
                // changes x, so it is kept as an outer loop.
                outerPolygons.add(polygon);
                continue;
            }

            // Else, if counterclockwise, aka a hole, find out what polygon it belongs to
            // by shooting a ray to the left until a polygon containing this one is found.

            var ray = polygon.getFirst();
            ChunkPos outerFound = null;
            // The ray moves one chunk left per step for at most 999 steps and matches only when it
            // lands exactly on a vertex of an outer loop or of a hole already assigned to one.
            for (int i = 0; i < 999; i++) {
                for (final var outer : outerPolygons) {
                    final var outerStart = outer.getFirst();
                    if (outer.contains(ray)) { outerFound = outerStart; break; }

                    for (final var hole : holes.get(outerStart)) {
                        if (hole.contains(ray)) { outerFound = outerStart; break; }
                    }

                    if (outerFound != null) break;
                }

                if (outerFound != null) break;

                ray = new ChunkPos(ray.x() - 1, ray.z());
            }

            // A hole that matches nothing within 999 steps is dropped.
            if (outerFound != null) {
                holes.put(outerFound, polygon);
            }
        }

        // Remove collinear points

        for (final var outer : outerPolygons) {
            // removeCollinear never removes index 0, so each loop's first corner stays valid as
            // the key used below to find its holes.
            removeCollinear(outer);
            for (final var hole : holes.get(outer.getFirst())) {
                removeCollinear(hole);
            }
        }

        // Convert the chunk corners into block positions

        for (final var outer : outerPolygons) {
            // Chunk corner (2,-1) becomes block (32, 70, -16), packed into a long; the Y of 70 is
            // fixed.
            final var polygon = new Points(outer.stream().map(c -> new BlockPos(c.getMinBlockX(), 70, c.getMinBlockZ()).asLong()).toList());
            final List<Points> polygonHoles;
            if (holes.containsKey(outer.getFirst())) {
                polygonHoles = new ArrayList<>();
                for (final var hole : holes.get(outer.getFirst())) {
                    polygonHoles.add(new Points(hole.stream().map(c -> new BlockPos(c.getMinBlockX(), 70, c.getMinBlockZ()).asLong()).toList()));
                }
            } else {
                // null rather than an empty list when the loop has no holes; Gson with default
                // settings leaves null fields out.
                polygonHoles = null;
            }

            polygonOverlays.add(new Polygon(polygon, polygonHoles));
        }

        return polygonOverlays;
    }

    private static void removeCollinear(List<ChunkPos> chunks) {
        // Loops with four or fewer corners are left unchanged.
        if (chunks.size() <= 4) {
            return;
        }
        var prev = chunks.getFirst();
        // Walks backwards and compares corner i with corner i-1 and with the corner after it,
        // wrapping round to index 0. If those two share an x or a z, corner i lies on a straight
        // run and is removed. Index 0 is never removed.
        for (int i = chunks.size() - 1; i > 0; i--) {
            final var next = chunks.get(i - 1);
            if (prev.x() == next.x() || prev.z() == next.z()) {
                chunks.remove(i);
            }
            // After a removal, index i holds the former prev, so prev is in effect unchanged;
            // after removing the old last corner, prev is simply kept.
            if (i < chunks.size()) {
                prev = chunks.get(i);
            }
        }
    }

    private static void addNewEdge(Multimap<ChunkPos, ChunkPos> edges, ChunkPos from, ChunkPos to) {
        // An edge that reverses one already stored is a side shared with a neighbour, so both are
        // dropped: for chunks (0,0) and (1,0), the right edge (1,0)->(1,1) meets the left edge
        // (1,1)->(1,0) and neither survives. A repeated chunk adds the same directed edges again,
        // and HashMultimap stores them once.
        if (!edges.remove(to, from)) {
            edges.put(from, to);
        }
    }

    record Points(List<Long> points) {}
    record Polygon(Points outerArea, @Nullable List<Points> holes) {}

    public record PolygonData(List<Polygon> full, List<Polygon> entity, List<Polygon> block, List<Polygon> inaccessible){
        /**
         * A single instance shared by every record; toJsonString writes the four lists with
         * default Gson settings.
         */
        public static final Gson GSON = new GsonBuilder().create();

        public String toJsonString(){
            return GSON.toJson(this);
        }
    }
}
