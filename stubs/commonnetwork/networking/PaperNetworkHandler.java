// Stand-in for the networking library's Paper network handler (its channels on a Paper server), which cannot be had here.
package commonnetwork.networking;

import commonnetwork.networking.data.Side;

import org.bukkit.plugin.Plugin;

public class PaperNetworkHandler {
    private boolean open = true;

    /**
     * Both arguments are ignored and no channel is registered.
     */
    public PaperNetworkHandler(Plugin plugin, Side side) {
    }

    public boolean isOpen() {
        return open;
    }

    /** Closes the channels: nothing more is sent or received through this handler. */
    public void shutdown() {
        open = false;
    }
}
