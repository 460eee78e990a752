package journeymap.client.model.block;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import journeymap.client.mod.IBlockColorProxy;
import journeymap.client.mod.ModBlockDelegate;
import journeymap.client.model.chunk.ChunkMD;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Map metadata of one block state: its flags, colour proxy and derived colour.
 */
public class BlockMD
   {
   /**
    * There is one entry per block state, shared by every chunk and every thread.
    */
   private static final Map<BlockState, BlockMD> CACHE = new ConcurrentHashMap<>();

   private final BlockState blockState;
   private final String blockId;
   private final EnumSet<BlockFlag> flags = EnumSet.noneOf(BlockFlag.class);
   private IBlockColorProxy blockColorProxy;
   private Integer color;

   private BlockMD(BlockState blockState)
      {
      this.blockState = blockState;
      this.blockId = blockState.getBlock().getId().toString();
      // Only air is ignored and only water is flagged as water by default; handlers can add more
      // flags through addFlags.
      if (blockState.isAir())
         {
         flags.add(BlockFlag.Ignore);
         }
      if (blockState.is(Blocks.WATER))
         {
         flags.add(BlockFlag.Water);
         }
      }

   /**
    * The state's metadata, made once and set up by {@link ModBlockDelegate}.
    */
   public static BlockMD get(BlockState blockState)
      {
      // The set-up runs inside computeIfAbsent, so it must not call get for another state, because
      // the map does not allow that.
      return CACHE.computeIfAbsent(blockState, s -> {
         BlockMD blockMD = new BlockMD(s);
         ModBlockDelegate.INSTANCE.initialize(blockMD);
         return blockMD;
      });
      }

   /**
    * Drops all metadata, so that blocks are set up again.
    */
   public static void reset()
      {
      // Instances already held elsewhere keep their old proxy; only states looked up again are set
      // up anew.
      CACHE.clear();
      }

   public BlockState getBlockState()
      {
      return blockState;
      }

   public String getBlockId()
      {
      return blockId;
      }

   public void addFlags(BlockFlag... add)
      {
      flags.addAll(Arrays.asList(add));
      }

   public boolean hasFlag(BlockFlag flag)
      {
      return flags.contains(flag);
      }

   public IBlockColorProxy getBlockColorProxy()
      {
      return blockColorProxy;
      }

   public void setBlockColorProxy(IBlockColorProxy blockColorProxy)
      {
      this.blockColorProxy = blockColorProxy;
      }

   /**
    * Setting a colour before the first getTextureColor call skips the derivation.
    */
   public void setColor(int color)
      {
      this.color = color;
      }

   /**
    * The block's own colour, derived once through its proxy.
    */
   public int getTextureColor()
      {
      // The colour is derived on first use only; after that, the cached value is returned until
      // setColor or reset.
      if (color == null)
         {
         color = blockColorProxy.deriveBlockColor(this, null, null);
         }
      return color;
      }

   /**
    * The colour at a position, as the block's proxy gives it.
    */
   public int getBlockColor(ChunkMD chunkMD, BlockPos blockPos)
      {
      // Unlike getTextureColor, nothing here is cached, so the proxy is asked on every call.
      return blockColorProxy.getBlockColor(chunkMD, this, blockPos);
      }

   @Override
   public String toString()
      {
      return "BlockMD[" + blockId + " " + flags + "]";
      }
   }
