/*
 * Completes the trade command's arguments in two steps. First it gathers candidate words, either
 * the command manager's subcommand keys for this sender or, by reflection, the CAnnotation tab
 * arrays of the class named by the first argument. It then keeps only the candidates that start
 * with the last typed argument, ignoring case, and expands the [playername] token into matching
 * online players.
 */
package me.Quarilor.TradeMe.commands;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import me.Quarilor.TradeMe.TradeMe;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * First the subcommands and players, then each subcommand's CAnnotation tab entries, where
 * [playername] stands for the online players.
 */
public class TabComplete implements TabCompleter {

    private TradeMe plugin;

    public TabComplete(TradeMe plugin) {
	this.plugin = plugin;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
	List<String> options = new ArrayList<String>();
	if (args.length == 1) {
	    // Only the key set of the map returned for this sender is used, so the subcommand words
	    // offered can differ between senders.
	    options.addAll(plugin.getCommandManager().GetCommands(sender).keySet());
	    options.add("[playername]");
	} else if (args.length > 1 && plugin.getCommandManager().GetCommands(sender).containsKey(args[0].toLowerCase())) {
	    for (Class<?> cl : plugin.getCommandManager().getCommandClasses()) {
		// The class's simple name is compared to the typed subcommand ignoring case, so a class
		// named accept answers both accept and ACCEPT.
		if (!cl.getSimpleName().equalsIgnoreCase(args[0]))
		    continue;
		for (Method method : cl.getMethods()) {
		    CAnnotation an = method.getAnnotation(CAnnotation.class);
		    // args.length - 2 turns the argument position into a tab index: with args [log, Al]
		    // the index is 0, so log's first entry [playername] is offered, and a method whose tab
		    // array is shorter adds nothing.
		    if (an != null && an.tab().length > args.length - 2)
			options.add(an.tab()[args.length - 2]);
		}
	    }
	}
	List<String> result = new ArrayList<String>();
	// The prefix is the last argument lowercased, which is empty when the player has just typed a
	// space.
	String start = args.length == 0 ? "" : args[args.length - 1].toLowerCase();
	for (String one : options) {
	    // The token itself is never returned; each online player whose lowercased name starts with
	    // the prefix is added with the name's own casing.
	    if (one.equals("[playername]")) {
		for (Player player : Bukkit.getOnlinePlayers())
		    if (player.getName().toLowerCase().startsWith(start))
			result.add(player.getName());
	    } else if (one.toLowerCase().startsWith(start))
		result.add(one);
	}
	return result;
    }
}
