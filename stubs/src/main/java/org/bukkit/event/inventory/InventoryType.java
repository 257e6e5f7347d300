// Stand-in for the Bukkit API: org.bukkit.event.inventory.InventoryType (only the constants used).
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST, PLAYER, CRAFTING;

    public enum SlotType { }
}
