package journeymap.common.properties;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import journeymap.common.properties.catagory.Category;

/**
 * The categories of the server's config fields, created as addons name them; they sort in the
 * order they were created.
 */
public class ServerCategory
{
    private static final Map<String, Category> CATEGORIES = new ConcurrentHashMap<>();

    /** The category of that name, or null when none was created. */
    public static Category valueOf(String name)
    {
        return CATEGORIES.get(name);
    }

    public static synchronized Category create(String name, String label, String tooltip)
    {
        // Order is size + 1 at creation, so the first category gets 1, after Hidden's 0.
        // Synchronized so two new names never get the same order. Creating an existing name again
        // returns the first category, with its first label and tooltip.
        return CATEGORIES.computeIfAbsent(name, n -> new Category(n, CATEGORIES.size() + 1, label, tooltip));
    }
}
