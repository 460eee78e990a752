// Stand-in for the gamepad library's radial menu icons, which cannot be had here.
package dev.isxander.controlify.bindings;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public class RadialIcons {
    /** The icon drawing this item, by the item's id. */
    public static Identifier getItem(Item item) {
        return item.id;
    }
}
