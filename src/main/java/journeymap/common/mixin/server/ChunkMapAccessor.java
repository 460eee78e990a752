/*
 * Exposes ChunkMap's visibleChunkMap field, chunk holders keyed by long. The suppression silences
 * an IDE that cannot resolve that field name.
 */
package journeymap.common.mixin.server;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;

import net.minecraft.server.level.ChunkHolder;
import net.minecraft.server.level.ChunkMap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ChunkMap.class)
public interface ChunkMapAccessor {

@SuppressWarnings("UnresolvedMixinReference")
@Accessor("visibleChunkMap")
Long2ObjectLinkedOpenHashMap<ChunkHolder> getChunks();

}
