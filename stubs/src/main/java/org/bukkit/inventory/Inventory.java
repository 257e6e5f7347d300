// Stand-in for the Bukkit API: org.bukkit.inventory.Inventory (only the members called).
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.List;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public interface Inventory {
    int getSize();
    ItemStack getItem(int index);
    void setItem(int index, ItemStack item);
    HashMap<Integer, ItemStack> addItem(ItemStack... items) throws IllegalArgumentException;
    ItemStack[] getContents();
    ItemStack[] getStorageContents();
    int firstEmpty();
    List<HumanEntity> getViewers();
    InventoryType getType();
}
