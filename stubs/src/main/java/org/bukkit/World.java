// Stand-in for the Bukkit API: org.bukkit.World (only the members called).
package org.bukkit;

import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
    String getName();
    Item dropItemNaturally(Location location, ItemStack item);
}
