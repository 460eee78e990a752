/*
 * Declares one callback that adjusts a block's metadata when it is initialized.
 */
package journeymap.client.mod;

import journeymap.client.model.block.BlockMD;

public interface IModBlockHandler {
    void initialize(BlockMD blockMD);
}
