// Stand-in for the Bukkit API: org.bukkit.Server (only the members called).
package org.bukkit;

import java.util.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    Player getPlayer(String name);
    Collection<? extends Player> getOnlinePlayers();
    PluginManager getPluginManager();
    ConsoleCommandSender getConsoleSender();
    BukkitScheduler getScheduler();
    ServicesManager getServicesManager();
    World getWorld(String name);
    OfflinePlayer getOfflinePlayer(UUID id);
    OfflinePlayer getOfflinePlayer(String name);
    PluginCommand getPluginCommand(String name);
    Inventory createInventory(InventoryHolder owner, int size, String title);
    ItemFactory getItemFactory();
}
