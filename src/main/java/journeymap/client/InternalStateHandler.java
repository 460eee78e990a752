package journeymap.client;

/**
 * What the server lets this player do with waypoints, as its permissions packet said; all is
 * allowed (and no admin) until one arrives.
 */
public class InternalStateHandler
{
    private boolean serverAdmin;
    /**
     * By default waypoints and death points are allowed and admin is not granted; reset() restores
     * the same values.
     */
    private boolean waypointsAllowed = true;
    private boolean globalWaypointsOnly;
    private boolean allowDeathPoints = true;

    /**
     * All four are always set together, so one packet's values replace the whole earlier set.
     */
    public void setPermissions(boolean serverAdmin, boolean waypointsAllowed, boolean globalWaypointsOnly, boolean allowDeathPoints)
    {
        this.serverAdmin = serverAdmin;
        this.waypointsAllowed = waypointsAllowed;
        this.globalWaypointsOnly = globalWaypointsOnly;
        this.allowDeathPoints = allowDeathPoints;
    }

    /** A new world: back to the defaults until its server says otherwise. */
    public void reset()
    {
        setPermissions(false, true, false, true);
    }

    public boolean isServerAdmin()
    {
        return serverAdmin;
    }

    public boolean isWaypointsAllowed()
    {
        return waypointsAllowed;
    }

    public boolean isGlobalWaypointsOnly()
    {
        return globalWaypointsOnly;
    }

    public boolean isAllowDeathPoints()
    {
        return allowDeathPoints;
    }
}
