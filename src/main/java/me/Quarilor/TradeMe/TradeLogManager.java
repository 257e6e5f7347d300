/*
 * Loads every trade log from the database at construction and indexes it three ways: by id, by
 * lowercase first-player name, and by lowercase second-player name. getLog either returns all logs
 * or merges one player's entries from both name indexes. In both cases the result is ordered
 * newest first by time.
 */
package me.Quarilor.TradeMe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import me.Quarilor.TradeMe.Containers.LogInfo;

public class TradeLogManager {

    private TradeMe plugin;

    /**
     * loadAll replaces this map wholesale. addLog never writes to it.
     */
    HashMap<Integer, LogInfo> log = new HashMap<Integer, LogInfo>();
    HashMap<String, List<LogInfo>> byFirst = new HashMap<String, List<LogInfo>>();
    HashMap<String, List<LogInfo>> bySecond = new HashMap<String, List<LogInfo>>();

    public TradeLogManager(TradeMe plugin) {
	this.plugin = plugin;
	loadAll();
    }

    /**
     * Only the two name indexes are updated, so a log added later appears in getLog for its
     * players but not in getLog(null). Names are lowercased, which makes lookups case-insensitive.
     */
    public void addLog(LogInfo logInfo) {
	if (logInfo == null)
	    return;

	List<LogInfo> lga = byFirst.get(logInfo.getPlayer(Actions.TradePlayers.Player1).toLowerCase());
	if (lga == null) {
	    lga = new ArrayList<LogInfo>();
	}
	lga.add(logInfo);
	byFirst.put(logInfo.getPlayer(Actions.TradePlayers.Player1).toLowerCase(), lga);

	List<LogInfo> lgb = bySecond.get(logInfo.getPlayer(Actions.TradePlayers.Player2).toLowerCase());
	if (lgb == null) {
	    lgb = new ArrayList<LogInfo>();
	}
	lgb.add(logInfo);
	bySecond.put(logInfo.getPlayer(Actions.TradePlayers.Player2).toLowerCase(), lgb);
    }

    public void loadAll() {
	// Replaces the id map with whatever the database returns, then indexes each entry. Without a
	// connection there is nothing to load.
	log = plugin.getDbm().GetAllLogs();
	if (log == null)
	    log = new HashMap<Integer, LogInfo>();
	for (Map.Entry<Integer, LogInfo> one : log.entrySet()) {
	    addLog(one.getValue());
	}
	plugin.consoleMessage(log.size() + " trade logs preloaded");
    }

    public TreeMap<Long, LogInfo> getLog(String player) {

	// The reverse comparator puts the largest time first. Because logs are keyed by time, two logs
	// with the same time keep only the one put last.
	TreeMap<Long, LogInfo> result = new TreeMap<Long, LogInfo>(Collections.reverseOrder());

	// A null player returns every log in the id map.
	if (player == null) {
	    for (Map.Entry<Integer, LogInfo> one : log.entrySet()) {
		result.put(one.getValue().getTime(), one.getValue());
	    }
	    return result;
	}
	// The name is lowercased to match how addLog keyed both indexes.
	player = player.toLowerCase();

	if (byFirst.containsKey(player)) {
	    for (LogInfo your : byFirst.get(player)) {
		result.put(your.getTime(), your);
	    }
	}

	if (bySecond.containsKey(player)) {
	    for (LogInfo your : bySecond.get(player)) {
		result.put(your.getTime(), your);
	    }
	}

	return result;
    }

}
