package journeymap.client.model.block;

/**
 * Flags on a block's metadata that steer how the map draws it.
 */
public enum BlockFlag
   {
   /** Not drawn: the map shows what lies below. */
   Ignore,
   /** Drawn as water over the block below. */
   Water,
   /** Its colour could not be derived. */
   Error
   }
