// Stand-in for the Bukkit API: org.bukkit.Server (only the members called).
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    Player getPlayer(String name);
    Player getPlayerExact(String name);
    Collection<? extends Player> getOnlinePlayers();
    PluginManager getPluginManager();
    ConsoleCommandSender getConsoleSender();
    BukkitScheduler getScheduler();
    ServicesManager getServicesManager();
    World getWorld(String name);
    List<World> getWorlds();
    OfflinePlayer getOfflinePlayer(UUID id);
    OfflinePlayer getOfflinePlayer(String name);
    PluginCommand getPluginCommand(String name);
    boolean dispatchCommand(CommandSender sender, String commandLine);
    Inventory createInventory(InventoryHolder owner, int size, String title);
    ItemFactory getItemFactory();
}
