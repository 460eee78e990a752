package journeymap.api.v2.server.event;

import journeymap.api.v2.common.event.impl.JourneyMapEvent;

/**
 * Posted once at the server start, after the server plugins are initialized: build your options
 * (through {@code journeymap.api.v2.common.option}) in a listener of this event.
 */
public class ServerOptionsRegistryEvent extends JourneyMapEvent {
    public ServerOptionsRegistryEvent() {
        // Not cancellable, so cancel() does nothing on it.
        super(false);
    }
}
