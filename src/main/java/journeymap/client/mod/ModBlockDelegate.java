package journeymap.client.mod;

import java.util.HashMap;
import java.util.Map;

import journeymap.api.services.Services;
import journeymap.client.mod.impl.ProjectVibrant;
import journeymap.client.mod.vanilla.BirchLeavesBlockProxy;
import journeymap.client.mod.vanilla.SpruceLeavesBlockProxy;
import journeymap.client.mod.vanilla.VanillaBlockColorProxy;
import journeymap.client.model.block.BlockMD;

/**
 * Chooses each block's colour proxy by its id and runs the handlers of loaded mods on its
 * metadata.
 */
public enum ModBlockDelegate {
    INSTANCE;

    private final VanillaBlockColorProxy defaultProxy = new VanillaBlockColorProxy();
    private final Map<String, IBlockColorProxy> colorProxies = new HashMap<>();
    private final Map<String, IModBlockHandler> handlers = new HashMap<>();

    /**
     * Installs the proxies and the handlers of the loaded mods; run once at client start. Block
     * metadata made before is dropped so that it is set up again.
     */
    public void initialize() {
        // Clearing first means a repeated call keeps no proxy or handler from an earlier run.
        colorProxies.clear();
        handlers.clear();
        colorProxies.put("minecraft:birch_leaves", BirchLeavesBlockProxy.getInstance());
        colorProxies.put("minecraft:spruce_leaves", SpruceLeavesBlockProxy.getInstance());
        if (Services.COMMON_SERVICE != null && Services.COMMON_SERVICE.isModLoaded("projectvibrant")) {
            handlers.put("projectvibrant", new ProjectVibrant());
        }
        // Cached block metadata holds the proxy chosen earlier, so the cache is dropped after the
        // maps change.
        BlockMD.reset();
    }

    /**
     * Sets up a block's metadata: its colour proxy by block id, then the handler of its mod
     * (the block id's namespace), if any.
     */
    public void initialize(BlockMD blockMD) {
        // The proxy is set before the handler runs, so a handler can replace it.
        blockMD.setBlockColorProxy(colorProxies.getOrDefault(blockMD.getBlockId(), defaultProxy));
        // The namespace is the text before the first ':', so "projectvibrant:x" gives
        // "projectvibrant". An id with no ':' is used whole.
        IModBlockHandler handler = handlers.get(blockMD.getBlockId().split(":")[0]);
        if (handler != null) {
            handler.initialize(blockMD);
        }
    }

    public IBlockColorProxy getDefaultBlockColorProxy() {
        return defaultProxy;
    }

    /**
     * Sprites always come from the default proxy, whatever colour proxy a block has.
     */
    public IBlockSpritesProxy getBlockSpritesProxy() {
        return defaultProxy;
    }
}
