// Stand-in for the Vault plug-in (main class): registers an Economy and a Permission service kept in memory by player name.
package net.milkbowl.vault;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

// plugins/Vault/data.yml:  balances: {Alice: 100}  groups: {Alice: vip}
// (player name in any case; unlisted players have 0 money and group "default"; Essentials' Economy.add uses this economy)
public class Vault extends JavaPlugin {

    private final Map<String, Double> balances = new HashMap<>();
    private final Map<String, String> groups = new HashMap<>();

    @Override
    public void onEnable() {
        File file = new File(getDataFolder(), "data.yml");
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        ConfigurationSection b = yml.getConfigurationSection("balances"), g = yml.getConfigurationSection("groups");
        if (b != null)
            for (String name : b.getKeys(false))
                balances.put(name.toLowerCase(), b.getDouble(name));
        if (g != null)
            for (String name : g.getKeys(false))
                groups.put(name.toLowerCase(), g.getString(name));
        // Real Vault registers an Economy only as a bridge to an economy plug-in it finds. This
        // stub always registers its own economy.
        getServer().getServicesManager().register(Economy.class, new Economy() {
            public boolean has(OfflinePlayer p, double amount) {
                return getBalance(p) >= amount;
            }

            public double getBalance(OfflinePlayer p) {
                return balances.getOrDefault(p.getName().toLowerCase(), 0.0);
            }

            public EconomyResponse withdrawPlayer(OfflinePlayer p, double amount) {
                if (amount < 0 || !has(p, amount))
                    return new EconomyResponse(0, getBalance(p), ResponseType.FAILURE, "Insufficient funds");
                return set(p, getBalance(p) - amount, amount);
            }

            public EconomyResponse depositPlayer(OfflinePlayer p, double amount) {
                if (amount < 0)
                    return new EconomyResponse(0, getBalance(p), ResponseType.FAILURE, "Cannot deposit negative funds");
                return set(p, getBalance(p) + amount, amount);
            }

            private EconomyResponse set(OfflinePlayer p, double balance, double amount) {
                balances.put(p.getName().toLowerCase(), balance);
                Bukkit.getConsoleSender().sendMessage("[Vault] " + p.getName() + " balance " + balance);
                return new EconomyResponse(amount, balance, ResponseType.SUCCESS, null);
            }
        }, this, ServicePriority.Normal);
        getServer().getServicesManager().register(Permission.class, new Permission() {
            public String getPrimaryGroup(Player p) {
                return groups.getOrDefault(p.getName().toLowerCase(), "default");
            }
        }, this, ServicePriority.Normal);
    }
}
