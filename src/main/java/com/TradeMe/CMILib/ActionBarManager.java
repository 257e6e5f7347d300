/*
 * Shows colour-coded legacy text in a player's action bar, and does nothing when the player or the
 * text is null.
 */
package com.TradeMe.CMILib;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

/**
 * Text above the player's hotbar.
 */
public class ActionBarManager {

    public static void send(Player player, String text) {
        if (player != null && text != null)
            player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(text));
    }
}
