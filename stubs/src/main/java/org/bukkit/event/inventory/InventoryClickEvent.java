// Stand-in for the Bukkit API: org.bukkit.event.inventory.InventoryClickEvent.
package org.bukkit.event.inventory;

import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.InventoryView;

public class InventoryClickEvent extends InventoryInteractEvent {
    private static final HandlerList handlers = new HandlerList();
    private final ClickType click;
    private final int rawSlot;

    /**
     * Drops the slot type and action, which Bukkit's event keeps.
     */
    public InventoryClickEvent(InventoryView view, SlotType type, int slot, ClickType click, InventoryAction action) {
        super(view);
        rawSlot = slot;
        this.click = click;
    }

    public int getRawSlot() { return rawSlot; }
    public ClickType getClick() { return click; }

    public HandlerList getHandlers() { return handlers; }
}
