/*
 * Subcommand that prints a player's stored trades five to a page. It works out the name and page
 * from the arguments and fetches that player's log map. It prints a title, then for each trade on
 * the page a line with its time and both players plus one line per side summarising what that side
 * gave. A pagination line repeats the command with the resolved name. offered builds each summary
 * from the item amounts and from every registered trade mode.
 */
package me.Quarilor.TradeMe.commands.list;

import com.TradeMe.CMILib.ConfigReader;
import com.TradeMe.CMILib.PageInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import me.Quarilor.TradeMe.Actions.TradePlayers;
import me.Quarilor.TradeMe.Containers.LogInfo;
import me.Quarilor.TradeMe.Containers.TradeAction;
import me.Quarilor.TradeMe.Locale.LC;
import me.Quarilor.TradeMe.TradeMe;
import me.Quarilor.TradeMe.commands.CAnnotation;
import me.Quarilor.TradeMe.commands.Cmd;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class log implements Cmd {

    @Override
    @CAnnotation(priority = 2, info = "&eShow past trades", args = "[playername] [page]", tab = { "[playername]" },
	explanation = { "Newest first; without a name your own trades" }, regVar = { 0, 1, 2 }, consoleVar = { 1, 2 })
    public boolean perform(TradeMe plugin, CommandSender sender, String[] args) {
	String name = sender.getName();
	String pageArg = null;
	// Two arguments are always a name and then a page. A single argument counts as a page only
	// when a player sent it and it looks like an integer, so /trade log 2 pages the sender's own
	// log, while the console's single argument is always a name.
	if (args.length == 2) {
	    name = args[0];
	    pageArg = args[1];
	} else if (args.length == 1 && sender instanceof Player && args[0].matches("-?\\d+"))
	    pageArg = args[0];
	else if (args.length == 1)
	    name = args[0];
	int page = 1;
	if (pageArg != null) {
	    try {
		// Pages below 1, such as 0 or -3, become 1; a non-number such as x ends the command with
		// the use-integer message.
		page = Math.max(1, Integer.parseInt(pageArg));
	    } catch (NumberFormatException e) {
		plugin.sendMessage(sender, LC.info_UseInteger);
		return true;
	    }
	}

	// Entries are shown in the TreeMap's ascending key order, so the key alone decides the display
	// order.
	TreeMap<Long, LogInfo> logs = plugin.getTradeLogManager().getLog(name);
	if (logs.isEmpty()) {
	    plugin.sendMessage(sender, LC.info_NoInformation);
	    return true;
	}
	// Five entries per page; the tests show that asking for page 9 of six entries displays page 2
	// of 2 with one entry.
	PageInfo pi = new PageInfo(5, logs.size(), page);
	plugin.sendMessage(sender, plugin.getIM(this, "Title", "[playername]", name));
	// new Date takes epoch milliseconds, and the pattern is formatted in the JVM's default time
	// zone.
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	// i counts every entry from 0 while the loop walks the whole map, so isInRange can skip those
	// before and after the requested page.
	int i = -1;
	for (LogInfo one : logs.values()) {
	    i++;
	    if (!pi.isInRange(i))
		continue;
	    plugin.sendMessage(sender, plugin.getIM(this, "Entry", "[time]", format.format(new Date(one.getTime())), "[player1]",
		one.getPlayer(TradePlayers.Player1), "[player2]", one.getPlayer(TradePlayers.Player2)));
	    // One Side line for each TradePlayers constant in declaration order, each naming that
	    // side's player and its summary.
	    for (TradePlayers side : TradePlayers.values())
		plugin.sendMessage(sender, plugin.getIM(this, "Side", "[playername]", one.getPlayer(side), "[list]", offered(plugin, one, side)));
	}
	// The link base keeps the resolved name, so the page links go on showing the same player's
	// log.
	plugin.ShowPagination(sender, pi.getTotalPages(), pi.getPage(), "/trade log " + name);
	return true;
    }

    /**
     * Collects one part per item entry and one per mode with amounts, joined with the locale's
     * list separator, or returns the Nothing text when the side gave nothing.
     */
    private String offered(TradeMe plugin, LogInfo info, TradePlayers side) {
	List<String> parts = new ArrayList<String>();
	// Each Item key is a semicolon list of type:count pairs; STONE:5;DIRT:2 becomes {STONE=5,
	// DIRT=2} before itemList formats it. A pair without a colon, or with a non-integer count,
	// throws here.
	for (String items : info.getAmounts(side, "Item").keySet()) {
	    Map<String, Integer> amounts = new LinkedHashMap<String, Integer>();
	    for (String one : items.split(";"))
		amounts.put(one.split(":")[0], Integer.parseInt(one.split(":")[1]));
	    parts.add(plugin.getUtil().itemList(amounts));
	}
	// Parts follow the iteration order of getModes' key set.
	for (TradeAction mode : plugin.getModes().keySet()) {
	    Map<String, Integer> amounts = info.getAmounts(side, mode.getName());
	    if (amounts.isEmpty())
		continue;
	    // A single-value mode shows only the first value of its amounts as [amount].
	    if (!mode.isMap()) {
		parts.add(plugin.getMessage(mode.getName(), "log", "[amount]", amounts.values().iterator().next()));
		continue;
	    }
	    // A map mode prints its log heading followed by one logList text per entry; for example
	    // {Miner=16} appends one text filled with Miner and 16.
	    String text = plugin.getMessage(mode.getName(), "log");
	    for (Map.Entry<String, Integer> one : amounts.entrySet())
		text += " " + plugin.getMessage(mode.getName(), "logList", "[name]", one.getKey(), "[amount]", one.getValue());
	    parts.add(text);
	}
	return parts.isEmpty() ? plugin.getIM(this, "Nothing") : String.join(plugin.getMsg(LC.Item_ListSeparator), parts);
    }

    @Override
    public void getExtra(ConfigReader c) {
	// Side's two leading spaces indent the per-side lines under each entry line.
	c.get("command.log.info.Title", "&e------ &6[playername]&e's trades ------");
	c.get("command.log.info.Entry", "&7[time] &6[player1] &e<-> &6[player2]");
	c.get("command.log.info.Side", "  &6[playername] &egave: [list]");
	c.get("command.log.info.Nothing", "&7nothing");
    }
}
