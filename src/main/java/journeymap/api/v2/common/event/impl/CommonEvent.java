package journeymap.api.v2.common.event.impl;

/**
 * An event that can be posted on the client or on the server.
 */
public abstract class CommonEvent extends JourneyMapEvent {
    /**
     * Which side posted the event, so one listener can serve both.
     */
    public enum Side {Client, Server}

    private final Side side;

    protected CommonEvent(boolean cancellable, Side side) {
        super(cancellable);
        this.side = side;
    }

    public Side getSide() {
        return side;
    }
}
