/*
 * Checks how LoadedChunksToPoints turns chunk statuses into outlines. The input is a 3x3 block of
 * chunks, all FULL except an ENTITY_TICKING centre. The full group must become one outer square
 * with the centre as a hole, and the entity group one square of its own. The block and
 * inaccessible groups must stay empty.
 */
package journeymap.common.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.FullChunkStatus;
import net.minecraft.world.level.ChunkPos;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class LoadedChunksToPointsTest {
    /**
     * Takes chunk x,z pairs and turns each into a block corner at y 70, packed with
     * BlockPos.asLong. For example, the pair 3,3 becomes block 48, 70, 48.
     */
    private static String corners(int... xz) {
        List<String> points = new ArrayList<>();
        for (int i = 0; i < xz.length; i += 2) {
            points.add(String.valueOf(new BlockPos(xz[i] * 16, 70, xz[i + 1] * 16).asLong()));
        }
        return "{\"points\":[" + String.join(",", points) + "]}";
    }

    @Test
    void ringWithHoleAndSecondStatusBecomeOutlines() {
        List<ChunkStatusEntry> entries = new ArrayList<>();
        for (int x = 0; x < 3; x++) {
            for (int z = 0; z < 3; z++) {
                boolean centre = x == 1 && z == 1;
                entries.add(new ChunkStatusEntry(new ChunkPos(x, z), centre ? FullChunkStatus.ENTITY_TICKING : FullChunkStatus.FULL));
            }
        }

        String json = LoadedChunksToPoints.recalculateChunks(entries).toJsonString();

        // The outer ring runs 0,0 → 3,0 → 3,3 → 0,3 and the hole runs 1,1 → 1,2 → 2,2 → 2,1, the
        // opposite way round. The entity square covers the same cell as the hole but runs like an
        // outer area.
        assertEquals("{\"full\":[{\"outerArea\":" + corners(0, 0, 3, 0, 3, 3, 0, 3)
                + ",\"holes\":[" + corners(1, 1, 1, 2, 2, 2, 2, 1) + "]}],"
                + "\"entity\":[{\"outerArea\":" + corners(1, 1, 2, 1, 2, 2, 1, 2) + "}],"
                + "\"block\":[],\"inaccessible\":[]}", json);
    }
}
