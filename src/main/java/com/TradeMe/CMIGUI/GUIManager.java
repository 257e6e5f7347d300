/*
 * Keeps one open gui per player, keyed by the player's UUID, and maps Bukkit click kinds onto the
 * five GUIClickType values. openGui records a window and then shows it. GUIListener reads the
 * record to route events, and removeGui, which only this package can call, drops it on close.
 */
package com.TradeMe.CMIGUI;

import java.util.HashMap;
import java.util.UUID;

import me.Quarilor.TradeMe.TradeMe;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

/**
 * Remembers the one open window of each player.
 */
public class GUIManager {

    private final HashMap<UUID, CMIGui> guis = new HashMap<UUID, CMIGui>();

    public GUIManager(TradeMe plugin) {
    }

    public enum GUIClickType {
        Left, LeftShift, Right, RightShift, Middle;

        public boolean isLeftClick() {
            return this == Left || this == LeftShift;
        }

        public boolean isRightClick() {
            return this == Right || this == RightShift;
        }

        public boolean isShiftClick() {
            return this == LeftShift || this == RightShift;
        }
    }

    public static GUIClickType getClickType(ClickType click) {
        // Middle is tested first. Other clicks fall to right or left by Bukkit's flags, so kinds
        // such as number keys, drops or double clicks count as Left.
        if (click == ClickType.MIDDLE)
            return GUIClickType.Middle;
        if (click.isRightClick())
            return click.isShiftClick() ? GUIClickType.RightShift : GUIClickType.Right;
        return click.isShiftClick() ? GUIClickType.LeftShift : GUIClickType.Left;
    }

    // Remembered before opening, so the close of a replaced window is not taken as this one's.
    public void openGui(CMIGui gui) {
        guis.put(gui.getPlayer().getUniqueId(), gui);
        gui.getPlayer().openInventory(gui.getInv());
    }

    public CMIGui getGui(Player player) {
        return guis.get(player.getUniqueId());
    }

    void removeGui(Player player) {
        guis.remove(player.getUniqueId());
    }
}
