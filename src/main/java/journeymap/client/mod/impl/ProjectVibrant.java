package journeymap.client.mod.impl;

import journeymap.client.mod.IModBlockHandler;
import journeymap.client.model.block.BlockFlag;
import journeymap.client.model.block.BlockMD;

public class ProjectVibrant implements IModBlockHandler {
    @Override
    public void initialize(BlockMD blockMD) {
        // Flagging Ignore applies to every block handed to this handler, whatever its id.
        blockMD.addFlags(BlockFlag.Ignore);
    }
}
