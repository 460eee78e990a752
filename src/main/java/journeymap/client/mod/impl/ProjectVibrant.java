package journeymap.client.mod.impl;

import journeymap.client.mod.IModBlockHandler;
import journeymap.client.model.block.BlockFlag;
import journeymap.client.model.block.BlockMD;

public class ProjectVibrant implements IModBlockHandler {
    @Override
    public void initialize(BlockMD blockMD) {
        // ModBlockDelegate hands this handler only the blocks of the projectvibrant namespace.
        blockMD.addFlags(BlockFlag.Ignore);
    }
}
