/*
 * Holds the client's data folder name and two translation helpers. One formats the text now in the
 * loaded language; the other builds a component that is translated when it is shown.
 */
package journeymap.client;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;

/**
 * Client constants and translated strings.
 */
public class Constants
{
    public static final String JOURNEYMAP_DIR = "journeymap";

    public static String getString(String key, Object... params)
    {
        return Language.getInstance().format(key, params);
    }

    public static Component getTranslatedTextComponent(String key, Object... params)
    {
        return Component.translatable(key, params);
    }
}
