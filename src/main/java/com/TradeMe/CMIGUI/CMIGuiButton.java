package com.TradeMe.CMIGUI;

import com.TradeMe.CMIGUI.GUIManager.GUIClickType;

import org.bukkit.inventory.ItemStack;

/**
 * An item in a window slot; override click to act on it.
 */
public class CMIGuiButton {

    private final int slot;
    private final ItemStack item;

    /**
     * The third argument is not stored or read.
     */
    public CMIGuiButton(int slot, ItemStack item, boolean unused) {
        this.slot = slot;
        this.item = item;
    }

    public int getSlot() {
        return slot;
    }

    public ItemStack getItem() {
        return item;
    }

    /**
     * Does nothing here; subclasses override it to act on a click.
     */
    public void click(GUIClickType type) {
    }
}
