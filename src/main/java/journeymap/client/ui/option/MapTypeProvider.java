/*
 * Links each constant to one map type name, and from turns a name back into its constant.
 */
package journeymap.client.ui.option;

import journeymap.client.model.map.MapType;

/**
 * The map types an option can choose, one per {@link MapType.Name}.
 */
public enum MapTypeProvider
{
    Day(MapType.Name.day), Night(MapType.Name.night), Underground(MapType.Name.underground);

    private final MapType.Name name;

    MapTypeProvider(MapType.Name name)
    {
        this.name = name;
    }

    public MapType.Name getName()
    {
        return name;
    }

    /**
     * Searches the constants in declaration order; it returns null when none has the name,
     * including when the name is null.
     */
    public static MapTypeProvider from(MapType.Name name)
    {
        for (MapTypeProvider provider : values())
        {
            if (provider.name == name) return provider;
        }
        return null;
    }
}
