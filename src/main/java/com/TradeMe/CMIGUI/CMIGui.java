/*
 * Holds one player's chest window together with a map from slot to button. GUIListener calls the
 * button stored for a clicked top slot, and it calls onPlayerInventoryClick and onClose, which do
 * nothing here and serve as hooks for subclasses.
 */
package com.TradeMe.CMIGUI;

import java.util.HashMap;

import com.TradeMe.CMIGUI.GUIManager.GUIClickType;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * A chest window of buttons for one player.
 */
public class CMIGui {

    private final Player player;
    private final String title;
    private final Inventory inv;
    private final HashMap<Integer, CMIGuiButton> buttons = new HashMap<Integer, CMIGuiButton>();

    public CMIGui(Player player, String title, int size) {
        this.player = player;
        this.title = title;
        // The inventory has no holder, and Bukkit refuses a size that is not a multiple of nine.
        this.inv = Bukkit.createInventory(null, size, title);
    }

    public Player getPlayer() {
        return player;
    }

    public Inventory getInv() {
        return inv;
    }

    public String getTitle() {
        return title;
    }

    public void updateButton(CMIGuiButton button) {
        // The map and the inventory change together, so a slot's shown item and the button that
        // answers clicks on it always match; a button already in that slot is replaced.
        buttons.put(button.getSlot(), button);
        inv.setItem(button.getSlot(), button.getItem());
    }

    public CMIGuiButton getButton(int slot) {
        return buttons.get(slot);
    }

    public void removeButton(int slot) {
        buttons.remove(slot);
        inv.setItem(slot, null);
    }

    // A click in the player's own inventory (its index there).
    public void onPlayerInventoryClick(int slot, GUIClickType type) {
    }

    public void onClose() {
    }
}
