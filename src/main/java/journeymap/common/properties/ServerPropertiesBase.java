package journeymap.common.properties;

/**
 * Base of the server's property groups: a name and a description.
 */
public abstract class ServerPropertiesBase extends PropertiesBase
{
    protected final String name;
    protected final String description;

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
}
