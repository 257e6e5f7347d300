// Stand-in for the Bukkit API: org.bukkit.inventory.ItemFactory (the server supplies the ItemMeta implementation).
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public interface ItemFactory {
    ItemMeta getItemMeta(Material material);
    boolean equals(ItemMeta meta1, ItemMeta meta2);
}
