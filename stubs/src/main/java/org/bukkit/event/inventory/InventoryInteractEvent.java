// Stand-in for the Bukkit API: org.bukkit.event.inventory.InventoryInteractEvent.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.InventoryView;

public abstract class InventoryInteractEvent extends InventoryEvent implements Cancellable {
    private boolean cancelled;

    public InventoryInteractEvent(InventoryView transaction) { super(transaction); }

    public HumanEntity getWhoClicked() { return getView().getPlayer(); }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean toCancel) { cancelled = toCancel; }
}
