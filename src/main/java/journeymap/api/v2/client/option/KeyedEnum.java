package journeymap.api.v2.client.option;

/**
 * An enum constant with a translation key.
 */
public interface KeyedEnum
{
    /**
     * The translation key looked up for the constant's shown name.
     */
    String getKey();
}
