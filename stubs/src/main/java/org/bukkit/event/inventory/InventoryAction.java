// Stand-in for the Bukkit API: org.bukkit.event.inventory.InventoryAction (only the constants used).
package org.bukkit.event.inventory;

public enum InventoryAction { NOTHING, PICKUP_ALL, MOVE_TO_OTHER_INVENTORY, CLONE_STACK }
