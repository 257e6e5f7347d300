/*
 * Contract for /trade subcommands: CommandsHandler builds an instance reflectively and calls
 * perform with the arguments that follow the subcommand name.
 */
package me.Quarilor.TradeMe.commands;

import com.TradeMe.CMILib.ConfigReader;

import me.Quarilor.TradeMe.TradeMe;

import org.bukkit.command.CommandSender;

/**
 * Used for information for /trade command.
 */
public interface Cmd {

    public boolean perform(TradeMe plugin, CommandSender sender, String[] args);

    public void getExtra(ConfigReader c);

}
