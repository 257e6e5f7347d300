// Stand-in for the Bukkit API: org.bukkit.event.inventory.InventoryAction (a type the click event takes; no constant is used).
package org.bukkit.event.inventory;

public enum InventoryAction { }
