package journeymap.client.model.map;

/**
 * A kind of map view.
 */
public class MapType
{
    public enum Name
    {
        day, night, underground
    }
}
