/*
 * Holds Category values in a TreeSet, so they stay sorted and duplicates collapse.
 */
package journeymap.common.properties.catagory;

import java.util.TreeSet;

public class CategorySet extends TreeSet<Category>
{
}
