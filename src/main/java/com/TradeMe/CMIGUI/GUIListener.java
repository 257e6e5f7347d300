/*
 * Ties Bukkit inventory events to the GUIManager's record, and an event counts only when the
 * player's remembered gui is the very inventory on top of the view. Clicks and drags in such a
 * window are always cancelled, so no item moves. Clicks in the top part reach the slot's button,
 * and clicks below go to the gui's player-inventory hook. A close forgets the gui before its
 * onClose runs.
 */
package com.TradeMe.CMIGUI;

import me.Quarilor.TradeMe.TradeMe;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;

/**
 * Routes clicks in the plug-in's windows to their buttons.
 */
public class GUIListener implements Listener {

    private final TradeMe plugin;

    public GUIListener(TradeMe plugin) {
        this.plugin = plugin;
    }

    // The player's open gui when it is the given top inventory, else null.
    private CMIGui gui(HumanEntity who, Inventory top) {
        if (!(who instanceof Player))
            return null;
        CMIGui gui = plugin.getGUIManager().getGui((Player) who);
        return gui != null && gui.getInv().equals(top) ? gui : null;
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        CMIGui gui = gui(event.getWhoClicked(), event.getView().getTopInventory());
        if (gui == null)
            return;
        event.setCancelled(true);
        int raw = event.getRawSlot();
        // Negative raw slots come from clicks outside the window, which are cancelled but
        // otherwise ignored.
        if (raw < 0)
            return;
        GUIManager.GUIClickType type = GUIManager.getClickType(event.getClick());
        // Raw slots below the top inventory's size are top slots. Higher ones belong to the
        // player's own inventory, and convertSlot gives their index there.
        if (raw < gui.getInv().getSize()) {
            CMIGuiButton button = gui.getButton(raw);
            if (button != null)
                button.click(type);
        } else
            gui.onPlayerInventoryClick(event.getView().convertSlot(raw), type);
    }

    @EventHandler
    public void onDrag(InventoryDragEvent event) {
        if (gui(event.getWhoClicked(), event.getView().getTopInventory()) != null)
            event.setCancelled(true);
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        CMIGui gui = gui(event.getPlayer(), event.getInventory());
        if (gui == null)
            return;
        // Removed before onClose, so a window that onClose opens through openGui is not forgotten
        // straight away.
        plugin.getGUIManager().removeGui((Player) event.getPlayer());
        gui.onClose();
    }
}
