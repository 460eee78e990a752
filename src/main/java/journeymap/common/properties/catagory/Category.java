/*
 * Keeps a category's name, order, label and tooltip as fixed values. Equality and hashing use only
 * the name, while sorting uses the order number first and the name second.
 */
package journeymap.common.properties.catagory;

import java.util.Objects;

/**
 * A named group of config fields; the label and tooltip are translation keys or plain text.
 */
public class Category implements Comparable<Category>
{
    /**
     * Order 0 puts Hidden ahead of every category that ServerCategory creates, because those are
     * numbered from 1.
     */
    public static final Category Hidden = new Category("Hidden", 0, "", "");

    protected final String name;
    protected final int order;
    protected final String label;
    protected final String tooltip;

    public Category(String name, int order, String label, String tooltip)
    {
        this.name = name;
        this.order = order;
        this.label = label;
        this.tooltip = tooltip;
    }

    public String getName()
    {
        return name;
    }

    public int getOrder()
    {
        return order;
    }

    public String getLabel()
    {
        return label;
    }

    public String getTooltip()
    {
        return tooltip;
    }

    @Override
    public int compareTo(Category other)
    {
        // With orders 2 and 1, the second sorts first whatever the names are. Equal orders fall
        // back to the names, so "Alpha" comes before "Beta".
        int result = Integer.compare(order, other.order);
        return result != 0 ? result : name.compareTo(other.name);
    }

    @Override
    public boolean equals(Object o)
    {
        // Only the name counts, so a category rebuilt from JSON with the same name matches the
        // original in sets and maps.
        return o instanceof Category other && name.equals(other.name);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(name);
    }

    @Override
    public String toString()
    {
        return name;
    }
}
