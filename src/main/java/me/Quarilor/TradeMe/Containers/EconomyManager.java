/*
 * Connects the plugin to Vault's economy and permission services and wraps balance, withdrawal,
 * deposit and group lookups. setEconomy must run first: it puts a "Money" trade action into the
 * plugin's enabled map as false, looks up the Economy provider, registers a MoneyUtil trade mode
 * when the lookup succeeds, and then sets up permissions. The money methods read the provider
 * through plugin.getEconomy(), not this object's field. When there is no provider or no player,
 * they return false, 0.0 or nothing, and they swallow exceptions instead of passing them on.
 */
package me.Quarilor.TradeMe.Containers;

import me.Quarilor.TradeMe.SpecialActionPack.MoneyUtil;
import me.Quarilor.TradeMe.TradeMe;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

public class EconomyManager {

    private boolean useVaultEcon = true;
    private boolean VaultPermEnabled = false;
    private Economy economy = null;
    private Permission perms = null;
    private TradeMe plugin;

    public EconomyManager(TradeMe plugin) {
	this.plugin = plugin;
    }

    public boolean enabled() {
	return (economy != null);
    }

    public Economy getEco() {
	return economy;
    }

    public boolean useVaultEcon() {
	return useVaultEcon;
    }

    public boolean useVaultPermEnabled() {
	return VaultPermEnabled;
    }

    public void setEconomy() {
	// The action goes into the enabled map before Vault is checked, so the entry exists even when
	// economy setup fails.
	TradeAction act = new TradeAction("Money", AmountClickAction.Amounts, false);
	plugin.getWhoIsEnabledMap().put(act, false);
	// On failure, economy stays null, so enabled() reports false and useVaultEcon() reports false.
	if (!setupEconomy()) {
	    Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "[TradeMe] Vault not found - Disabling economy capabilities.");
	    useVaultEcon = false;
	} else {
	    try {
		plugin.addNewTradeMode(act, new MoneyUtil(plugin, "Money"), true);
	    } catch (Exception | NoClassDefFoundError e) {
		return;
	    }
	    Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_AQUA + "[TradeMe]" + ChatColor.GOLD + " Vault plugin was found!");
	}

	setupPermissions();
    }

    private boolean setupPermissions() {
	// Permissions are looked up only after an economy provider was found.
	if (economy == null)
	    return false;
	perms = Bukkit.getServer().getServicesManager().getRegistration(Permission.class).getProvider();
	VaultPermEnabled = true;
	return (perms != null);
    }

    /**
     * Both conditions must hold: the plugin named "Vault" must be loaded, and an Economy service
     * must be registered. The provider is stored even when it is null, and that case makes
     * enabled() false.
     */
    private boolean setupEconomy() {
	if (Bukkit.getServer().getPluginManager().getPlugin("Vault") == null) {
	    return false;
	}
	RegisteredServiceProvider<Economy> rsp = Bukkit.getServer().getServicesManager().getRegistration(Economy.class);
	if (rsp == null) {
	    return false;
	}
	economy = rsp.getProvider();
	return economy != null;
    }

    public boolean has(Player player, Double amount){
	if (player == null)
	    return false;

	if (plugin.getEconomy().getEco() == null)
	    return false;

	return plugin.getEconomy().getEco().has(player, amount);
    }

    /**
     * A null player, a missing provider or any exception from the provider all give 0.0, so
     * callers cannot tell an empty balance from a failure.
     */
    public Double getBalance(Player player) {
	Double balance = 0.0;
	if (player == null)
	    return balance;

	if (plugin.getEconomy().getEco() == null)
	    return balance;

	try {
	    return plugin.getEconomy().getEco().getBalance(player);
	} catch (Exception e) {
	    return balance;
	}
    }

    /**
     * Returns false in four cases: a null player, no provider, an exception during the call (res
     * stays null), or a response that reports failure.
     */
    public boolean withdrawMoney(Player player, double money) {
	if (player == null)
	    return false;

	if (plugin.getEconomy().getEco() == null)
	    return false;

	EconomyResponse res = null;
	try {
	    res = this.getEco().withdrawPlayer(player, money);
	} catch (Exception e) {
	}

	if (res == null) {
	    return false;
	}

	return res.transactionSuccess();
    }

    /**
     * When the player's balance is negative, the amount is credited by player name through the
     * Essentials API, and the Vault deposit is skipped. All errors are swallowed.
     */
    public void depositeMoney(Player player, long money) {

	if (player == null)
	    return;
	try {
	    // Negative balances are credited through the Essentials API instead
	    if (plugin.getEconomy().getEco().getBalance(player) < 0) {
		try {
		    com.earth2me.essentials.api.Economy.add(player.getName(), money);
		} catch (Exception e) {
		}
		return;
	    }
	    if (plugin.getEconomy().getEco() == null)
		return;

	    plugin.getEconomy().getEco().depositPlayer(player, money);
	} catch (Exception e) {
	}
    }

    /**
     * Follows the same flow as the long overload but keeps fractional amounts.
     */
    public void depositeMoney(Player player, double money) {

	if (player == null)
	    return;
	try {
	    // Negative balances are credited through the Essentials API instead
	    if (plugin.getEconomy().getEco().getBalance(player) < 0) {
		try {
		    com.earth2me.essentials.api.Economy.add(player.getName(), money);
		} catch (Exception e) {
		}
		return;
	    }

	    if (plugin.getEconomy().getEco() == null)
		return;

	    plugin.getEconomy().getEco().depositPlayer(player, money);
	} catch (Exception e) {
	}
    }

    /**
     * Returns null for a null player, and also whenever the permission lookup throws, which
     * includes the case where perms was never set up.
     */
    public String getGroup(Player player) {
	String main = null;

	if (player == null)
	    return main;

	try {
	    main = perms.getPrimaryGroup(player);
	} catch (Exception e) {

	}
	return main;

    }
}
