package journeymap.api.v2.common.event.impl;

/**
 * Base of the events posted through the EventBus. A cancellable event can be cancelled by a
 * listener; the poster reads {@link #isCancelled()} after the post.
 */
public abstract class JourneyMapEvent {
    /**
     * Fixed at construction. A subclass decides once whether its events can be cancelled.
     */
    private final boolean cancellable;
    /**
     * Set only by cancel(), and never set back to false.
     */
    private boolean cancelled;

    protected JourneyMapEvent(boolean cancellable) {
        this.cancellable = cancellable;
    }

    public boolean isCancellable() {
        return cancellable;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Does nothing on an event that is not cancellable. */
    public void cancel() {
        if (cancellable) {
            cancelled = true;
        }
    }
}
