// Stand-in for the Bukkit API: org.bukkit.event.player.PlayerQuitEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerQuitEvent extends PlayerEvent {
    private static final HandlerList handlers = new HandlerList();

    /**
     * Drops the quit message Bukkit keeps.
     */
    public PlayerQuitEvent(Player who, String quitMessage) { super(who); }

    public HandlerList getHandlers() { return handlers; }
}
