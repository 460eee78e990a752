package journeymap.common.properties;

import java.io.File;

import journeymap.api.services.Services;

/**
 * Base of the server's property groups: a name and a description.
 */
public abstract class ServerPropertiesBase extends PropertiesBase
{
    protected final String name;
    protected final String description;
    /**
     * Transient, so it is not written into the group's JSON.
     */
    protected transient boolean onClient;

    protected ServerPropertiesBase(String name, String description)
    {
        this.name = name;
        this.description = description;
    }

    @Override
    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    /** In the server's journeymap data folder, named by the group. */
    @Override
    public File getFile()
    {
        // Example: a group named "foo" maps to <world>/data/journeymap/foo.config. A running
        // server is required.
        return Services.COMMON_SERVICE.getServer().getWorldPath().resolve("data/journeymap/" + getName() + ".config").toFile();
    }

    /** A copy on an admin's client, which goes back to the server instead of being saved. */
    public void setOnClient(boolean onClient)
    {
        this.onClient = onClient;
    }

    @Override
    public boolean save()
    {
        // On the client nothing is written and false is returned, so the fields' set() does not
        // save either.
        return !onClient && super.save();
    }
}
