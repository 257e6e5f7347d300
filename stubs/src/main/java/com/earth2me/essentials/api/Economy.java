// Stand-in for Essentials' com.earth2me.essentials.api.Economy (only add): it changes the Vault economy's balances.
package com.earth2me.essentials.api;

import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;

public class Economy {
    /**
     * Deposits through the registered Vault economy, while Essentials changes its own user
     * balance.
     */
    public static void add(String name, double amount) {
        if (Bukkit.getPluginManager().getPlugin("Essentials") == null)
            throw new IllegalStateException("Essentials is not enabled");
        RegisteredServiceProvider<net.milkbowl.vault.economy.Economy> rsp = Bukkit.getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
        if (rsp == null)
            throw new IllegalStateException("No economy");
        Bukkit.getConsoleSender().sendMessage("[Essentials] " + name + " add " + amount);
        rsp.getProvider().depositPlayer(Bukkit.getOfflinePlayer(name), amount);
    }
}
