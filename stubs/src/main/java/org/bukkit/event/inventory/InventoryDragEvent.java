// Stand-in for the Bukkit API: org.bukkit.event.inventory.InventoryDragEvent.
package org.bukkit.event.inventory;

import java.util.Map;
import java.util.Set;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryDragEvent extends InventoryInteractEvent {
    private static final HandlerList handlers = new HandlerList();
    private final Map<Integer, ItemStack> addedItems;

    /**
     * Ignores both cursors and the right flag, which Bukkit's event keeps.
     */
    public InventoryDragEvent(InventoryView what, ItemStack newCursor, ItemStack oldCursor, boolean right, Map<Integer, ItemStack> slots) {
        super(what);
        addedItems = slots;
    }

    public Set<Integer> getRawSlots() { return addedItems.keySet(); }
    public HandlerList getHandlers() { return handlers; }
}
