// Stand-in for the Bukkit API: org.bukkit.entity.Player (only the members called).
package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, OfflinePlayer {
    String getName();
    String getDisplayName();
    Location getLocation();
    World getWorld();
    void updateInventory();
    int getTotalExperience();
    void setTotalExperience(int exp);
    void giveExp(int amount);
    void setLevel(int level);
    void setExp(float exp);
    Spigot spigot();

    class Spigot extends CommandSender.Spigot {
        public void sendMessage(ChatMessageType position, BaseComponent... components) { throw new UnsupportedOperationException("Not supported yet."); }
    }
}
