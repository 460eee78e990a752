// Stand-in for the networking library's entry point, which cannot be had here.
package commonnetwork;

import commonnetwork.api.Network;
import commonnetwork.networking.PaperNetworkHandler;

public class CommonNetworkMod {
    /** Installs the handler that carries every registered packet. */
    public CommonNetworkMod(PaperNetworkHandler handler) {
        Network.setHandler(handler);
    }
}
