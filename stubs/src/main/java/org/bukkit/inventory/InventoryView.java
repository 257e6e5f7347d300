// Stand-in for the Bukkit API: org.bukkit.inventory.InventoryView (abstract class, as before 1.21).
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public abstract class InventoryView {
    public abstract Inventory getTopInventory();
    public abstract Inventory getBottomInventory();
    public abstract HumanEntity getPlayer();
    public abstract InventoryType getType();
    public abstract String getTitle();
    public abstract void setTitle(String title);

    public ItemStack getItem(int slot) {
        if (slot < 0 || slot >= countSlots()) return null;
        return (slot < getTopInventory().getSize() ? getTopInventory() : getBottomInventory()).getItem(convertSlot(slot));
    }

    // Raw slot -> index in its inventory: top 0..size-1, then main 9..35, then hotbar 0..8.
    public int convertSlot(int rawSlot) {
        int top = getTopInventory().getSize();
        if (rawSlot < top) return rawSlot;
        // The view type is ignored; Bukkit remaps armor and crafting slots for CRAFTING views.
        int slot = rawSlot - top;
        return slot >= 27 ? slot - 27 : slot + 9;
    }

    public int countSlots() { return getTopInventory().getSize() + 36; }
}
