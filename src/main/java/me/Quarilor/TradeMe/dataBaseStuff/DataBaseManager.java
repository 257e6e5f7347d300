/*
 * Stores each completed trade in two tables: one header row per trade in the base table, holding
 * both player names, the time and each side's position, and detail rows in a "_tradeinfo" table
 * that point back to the header's generated ID. setupDB must run first, because it creates both
 * tables in the SQLite or MySQL form named in the config and sets the sqlite flag that vacuum
 * checks. recordTrade writes a header, batches its detail rows through Add in one transaction,
 * then reads them back into a LogInfo for the trade log manager. GetAllLogs rebuilds LogInfo
 * objects from both tables, and ClearLog deletes old rows from both, all through the connection
 * from plugin.getConnection().
 */
package me.Quarilor.TradeMe.dataBaseStuff;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

import me.Quarilor.TradeMe.Actions.TradePlayers;
import me.Quarilor.TradeMe.Containers.LogInfo;
import me.Quarilor.TradeMe.Containers.TradeAction;
import me.Quarilor.TradeMe.Containers.TradeMap;
import me.Quarilor.TradeMe.TradeMe;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class DataBaseManager {
    
    /**
     * Base table name; the detail table is always this name followed by "_tradeinfo".
     */
    private String tablename = "TradeMe";
    private TradeMe plugin;
    
    public DataBaseManager(TradeMe plugin) {
	this.plugin = plugin;
    }

    /**
     * Set only by setupDB, so vacuum does nothing until setup has seen an SQLite config.
     */
    private boolean sqlite = false;
    
    public void setupDB() {

	Statement st = null;
	try {
	    st = plugin.getConnection().createStatement();
	    // Any DataBaseType other than "sqlite" (case ignored) takes the MySQL-style branch, which
	    // uses AUTO_INCREMENT and a separate PRIMARY KEY clause.
	    if (plugin.getCFG().getString("DataBase.DataBaseType").equalsIgnoreCase("sqlite")) {
		sqlite = true;
		StringBuilder ss = new StringBuilder();
		// Time holds epoch milliseconds; each side gets a world name and x/y/z columns.
		st.executeUpdate(ss.append("CREATE TABLE IF NOT EXISTS `").append(tablename).append("` (ID INTEGER PRIMARY KEY AUTOINCREMENT, ").append(
		    "`FirstPlayer` varchar(17), `SecondPlayer` varchar(17), `Time` bigint, ").append(
			"`FirstWorld` varchar(17),`FirstX` double,`FirstY` double,`FirstZ` double,`SecondWorld` varchar(17),").append(
			    "`SecondX` double,`SecondY` double,`SecondZ` double)").toString());
		ss = new StringBuilder();
		st.executeUpdate(ss.append("CREATE TABLE IF NOT EXISTS `").append(tablename).append("_tradeinfo` (ID INTEGER PRIMARY KEY AUTOINCREMENT, ").append(
		    "`TradeId` int, `Player` varchar(17), `Type` varchar(17), `Name` text, `Amount` bigint").append(
			")").toString());
	    } else {
		StringBuilder ss = new StringBuilder();
		st.executeUpdate(ss.append("CREATE TABLE IF NOT EXISTS `").append(tablename).append("` (id MEDIUMINT NOT NULL AUTO_INCREMENT, ").append(
		    "`FirstPlayer` varchar(17), `SecondPlayer` varchar(17), `Time` bigint, ").append(
			"`FirstWorld` varchar(17),`FirstX` double,`FirstY` double,`FirstZ` double,`SecondWorld` varchar(17),").append(
			    "`SecondX` double,`SecondY` double,`SecondZ` double, ").append(
				" PRIMARY KEY (id))").toString());
		ss = new StringBuilder();
		st.executeUpdate(ss.append("CREATE TABLE IF NOT EXISTS `").append(tablename).append("_tradeinfo` (id MEDIUMINT NOT NULL AUTO_INCREMENT, ").append(
		    "`TradeId` int, `Player` varchar(17), `Type` varchar(17), `Name` text, `Amount` bigint, ").append(
			" PRIMARY KEY (id))").toString());
	    }
	} catch (SQLException ex) {
	    // Errors are only printed, and setup goes on to call vacuum.
	    ex.printStackTrace();
	} finally {
	    if (st != null)
		try {
		    st.close();
		} catch (SQLException e) {
		    e.printStackTrace();
		}
	}

	vacuum();	
    }
    
    public synchronized void vacuum() {

	// VACUUM is an SQLite command, so other databases return here; any failure while running it is
	// swallowed.
	if (!sqlite)
	    return;

	Connection conn = plugin.getConnection();
	if (conn == null)
	    return;

	PreparedStatement statement = null;
	try {
	    statement = conn.prepareStatement("VACUUM;");
	    statement.execute();
	} catch (Exception | Error e) {
	} finally {
	    if (statement != null) {
		try {
		    statement.close();
		} catch (SQLException e) {
		    e.printStackTrace();
		}
	    }
	}	
    }
    
    public void recordTrade(TradeMap tm) {

	Connection conn = plugin.getConnection();

	if (conn == null)
	    return;

	// The header row and the LogInfo share this one timestamp.
	Long time = System.currentTimeMillis();
	// The first position comes from the player of the first trade side, the second from the player
	// of the second side.
	Player player = tm.getP1Trade().getP1();

	PreparedStatement statement = null;
	
	ResultSet rs = null;

	Integer id = null;
	
	LogInfo log = null;
	
	try {

	    String sql = "INSERT INTO `" + tablename + "` (`FirstPlayer`, `SecondPlayer`, `Time`, `FirstWorld`, `FirstX`, `FirstY`, `FirstZ`, `SecondWorld`, `SecondX`, `SecondY`, `SecondZ`) "
		    + "VALUES (?,?,?,?,?,?,?,?,?,?,?);";

	    // RETURN_GENERATED_KEYS lets the new header's auto-increment ID be read back and used as
	    // TradeId for every detail row.
	    statement = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);

	    statement.setString(1, tm.getP1().getName());
	    statement.setString(2, tm.getP2().getName());
	    statement.setLong(3, time);
	    statement.setString(4, player.getLocation().getWorld().getName());
	    statement.setDouble(5, player.getLocation().getX());
	    statement.setDouble(6, player.getLocation().getY());
	    statement.setDouble(7, player.getLocation().getZ());

	    Location loc = tm.getP2Trade().getP1().getLocation();
	    statement.setString(8, loc.getWorld().getName());
	    statement.setDouble(9, loc.getX());
	    statement.setDouble(10, loc.getY());
	    statement.setDouble(11, loc.getZ());

	    statement.execute();

	    rs = statement.getGeneratedKeys();
	    if (rs.next())
		id = rs.getInt(1);
	    
	    // A LogInfo is built only when an ID came back; without one the method returns after
	    // cleanup and writes no details.
	    if (id != null)
		log = new LogInfo(id, tm.getP1().getName(),
		    tm.getP2().getName(), time, player.getLocation(), loc);
		
	} catch (SQLException e) {
	    e.printStackTrace();
	} finally {
	    if (statement != null) {
		try {
		    statement.close();
		} catch (SQLException e) {
		    e.printStackTrace();
		}
	    }
	    if (rs != null) {
		try {
		    rs.close();
		} catch (SQLException e) {
		    e.printStackTrace();
		}
	    }
	}

	if (id == null)
	    return;

	PreparedStatement statement2 = null;
	Statement statementTradeInfo = null;
	
	try {

	    String sql = "INSERT INTO `" + tablename + "_tradeinfo` (`TradeId`, `Player`, `Type`, `Name`, `Amount`) "
	    + "VALUES (?,?,?,?,?);";

	    statement2 = conn.prepareStatement(sql);

	    if (statement2 == null)
		return;

	    // Auto-commit is turned off so the whole batch is committed together, or rolled back in
	    // the catch below.
	    conn.setAutoCommit(false);

	    // First pass: each non-map mode gives one row per player, named "None", with that side's
	    // single offer. Modes called "NONE" or "Item", and modes that plugin.get returns null for,
	    // are skipped.
	    for (TradeAction mode : plugin.getEnabledModes()) {
		if (mode.isMap())
		    continue;

		if (mode.getName().equalsIgnoreCase("NONE"))
		    continue;
		
		if (mode.getName().equalsIgnoreCase("Item"))
		    continue;

		if (plugin.get(mode.getName()) == null)
		    continue;

		Add(statement2, id.intValue(), tm.getP1().getName(), mode.getName(), "None",
		    tm.getP1Trade().getOffer(mode.getName()));

		Add(statement2, id.intValue(), tm.getP2().getName(), mode.getName(), "None",
		    tm.getP2Trade().getOffer(mode.getName()));
	    }

	    // Each side's items are joined into one string and stored as a single "Item" row with
	    // amount 1. A null or empty string writes no row.
	    List<ItemStack> list1 = Arrays.asList(tm.getP1Trade().getTradedItemsFromFirst());

	    String name = plugin.getUtil().tradedItemsToString(list1);

	    if (name != null && !name.isEmpty())
		Add(statement2, id.intValue(), player.getName(), "Item", name, 1D);

	    List<ItemStack> list2 = Arrays.asList(tm.getP2Trade().getTradedItemsFromFirst());

	    String name2 = plugin.getUtil().tradedItemsToString(list2);

	    if (name2 != null && !name2.isEmpty())
		Add(statement2, id.intValue(), tm.getP2().getName(), "Item", name2, 1D);

	    // Second pass: each map mode writes one row per entry whose value is above zero, under
	    // each side's getP1Name.
	    for (TradeAction mode : plugin.getEnabledModes()) {
		if (!mode.isMap())
		    continue;

		if (mode.getName().equalsIgnoreCase("NONE"))
		    continue;
		
		if (mode.getName().equalsIgnoreCase("Item"))
		    continue;

		if (plugin.get(mode.getName()) == null)
		    continue;

		for (Entry<String, Double> map : tm.getP1Trade().getOfferMap(mode.getName()).entrySet()) {

		    if (map.getValue() > 0)
			Add(statement2, id.intValue(), tm.getP1Trade().getP1Name(), mode.getName(), map.getKey(),
			    map.getValue());
		}

		for (Entry<String, Double> map : tm.getP2Trade().getOfferMap(mode.getName()).entrySet()) {
		    if (map.getValue() > 0)
			Add(statement2, id.intValue(), tm.getP2Trade().getP1Name(), mode.getName(), map.getKey(),
			    map.getValue());
		}

	    }

	    statement2.executeBatch();

	    conn.commit();

	    // Auto-commit is restored before the read-back, so later statements on the shared
	    // connection commit on their own.
	    conn.setAutoCommit(true);

	    statementTradeInfo = conn.createStatement();

	    if (log != null) {

		// The committed detail rows are read back into the LogInfo. Rows whose Player equals the
		// first player's name (case ignored) go to Player1 and all others to Player2. Non-Item
		// types are added once for each enabled mode whose name matches, using the mode's own
		// spelling.
		ResultSet results = statementTradeInfo
		    .executeQuery("SELECT * FROM `" + tablename + "_tradeinfo` " + "WHERE `TradeId` = '"
			+ log.GetId() + "';");

		while (results.next()) {
		    // An error on one row is swallowed so the remaining rows still load.
		    try {
			
			String type = results.getString("Type");

			if (results.getString("Player").equalsIgnoreCase(log.getPlayer(TradePlayers.Player1))) {
			    if ("Item".equalsIgnoreCase(type))
				log.addAmount(TradePlayers.Player1, "Item", results.getString("Name"),
				    results.getInt("Amount"));
			    else
				for (TradeAction mode : plugin.getEnabledModes()) {
				    if (mode.getName().equalsIgnoreCase(type))
					log.addAmount(TradePlayers.Player1, mode.getName(), results.getString("Name"),
					    results.getInt("Amount"));
				}
			} else {
			    if ("Item".equalsIgnoreCase(type))
				log.addAmount(TradePlayers.Player2, "Item", results.getString("Name"),
				    results.getInt("Amount"));
			    else
				for (TradeAction mode : plugin.getEnabledModes()) {
				    if (mode.getName().equalsIgnoreCase(type))
					log.addAmount(TradePlayers.Player2, mode.getName(), results.getString("Name"),
					    results.getInt("Amount"));
				}
			}
		    } catch (Exception e) {
			
		    }
		}
		results.close();
	    }
	    
	    plugin.getTradeLogManager().addLog(log);

	} catch (Exception e) {
	    e.printStackTrace();
	    // A failed batch or commit is undone, and the shared connection commits on its own again.
	    try {
		if (!conn.getAutoCommit()) {
		    conn.rollback();
		    conn.setAutoCommit(true);
		}
	    } catch (SQLException e1) {
		e1.printStackTrace();
	    }
	} finally {
	    if (statement2 != null) {
		try {
		    statement2.close();
		} catch (SQLException e) {
		    e.printStackTrace();
		}
	    }
	    if (statementTradeInfo != null) {
		try {
		    statementTradeInfo.close();
		} catch (SQLException e) {
		    e.printStackTrace();
		}
	    }
	}

    }

    /**
     * Binds one detail row in the column order of the _tradeinfo INSERT and queues it with
     * addBatch; nothing runs until executeBatch. The same statement is returned. For example, an
     * amount of 0.0, a name "" or a name "0" queues nothing.
     */
    public static PreparedStatement Add(PreparedStatement ps, int tradeId, String Player, String Type, String name, Double amount) {

	// Zero amounts and empty names are not recorded
	if (amount == 0 || name.equalsIgnoreCase("") || name.equalsIgnoreCase("0"))
	    return ps;

	try {
	    ps.setInt(1, tradeId);
	    ps.setString(2, Player);
	    ps.setString(3, Type);
	    ps.setString(4, name);
	    ps.setDouble(5, amount);
	    ps.addBatch();
	} catch (SQLException e) {
	    e.printStackTrace();
	}

	return ps;
    }

    /**
     * time is in minutes: 1440 gives a cutoff of 1440 * 1000 * 60 = 86,400,000 ms before now. The
     * method returns how many header rows were older than the cutoff. It then deletes every header
     * with an ID up to the last matched ID, and every detail row with a TradeId up to it, by using
     * "< id + 1".
     */
    public int ClearLog(long time) {

	Long OlderThan = System.currentTimeMillis() - time * 1000 * 60;

	Connection conn = plugin.getConnection();

	if (conn == null)
	    return 0;

	int id = 0;
	int recordsCleared = 0;

	Statement statement = null;
	ResultSet result = null;
	PreparedStatement st = null;
	try {
	    statement = conn.createStatement();
	    result = statement.executeQuery("SELECT * FROM `" + tablename + "` WHERE `Time` < '"
		+ OlderThan.longValue() + "' ORDER BY `Time` ASC;");

	    // Remembers the ID of the newest record older than the limit
	    while (result.next()) {
		id = result.getInt("ID");
		recordsCleared++;
	    }
	    result.close();

	    // No matching row leaves id at 0, so nothing is deleted and 0 is returned.
	    if (id == 0)
		return 0;

	    st = conn.prepareStatement("DELETE FROM `" + tablename + "` WHERE ID < ?;");
	    st.setInt(1, id + 1);
	    st.execute();
	    st.close();
	    // Detail rows are removed in a second, separate statement keyed on TradeId.
	    st = conn.prepareStatement("DELETE FROM `" + tablename + "_tradeinfo` WHERE TradeId < ?;");
	    st.setInt(1, id + 1);
	    st.execute();

	} catch (SQLException e) {
	    // An error is only printed, so the count can be returned even when the deletes did not
	    // run.
	    e.printStackTrace();
	} finally {
	    if (st != null) {
		try {
		    st.close();
		} catch (SQLException e) {
		    e.printStackTrace();
		}
	    }
	    if (result != null) {
		try {
		    result.close();
		} catch (SQLException e) {
		    e.printStackTrace();
		}
	    }
	    if (statement != null) {
		try {
		    statement.close();
		} catch (SQLException e) {
		    e.printStackTrace();
		}
	    }
	}

	return recordsCleared;
    }

    /**
     * Returns null when there is no connection. Otherwise it returns a map from trade ID to
     * LogInfo, which may be partial if a query fails, since errors are only printed.
     */
    public HashMap<Integer, LogInfo> GetAllLogs() {

	HashMap<Integer, LogInfo> logs = new HashMap<Integer, LogInfo>();

	Connection conn = plugin.getConnection();

	if (conn == null)
	    return null;

	Statement statement = null;
	ResultSet result = null;
	ResultSet tradeInfoData = null;
	try {
	    statement = conn.createStatement();
	    result = statement.executeQuery("SELECT * FROM `" + tablename + "`;");

	    while (result.next()) {
		try {
		    World w1 = Bukkit.getWorld(result.getString("FirstWorld"));
		    double x1 = result.getDouble("FirstX");
		    double y1 = result.getDouble("FirstY");
		    double z1 = result.getDouble("FirstZ");
		    // Stored positions are rebuilt with yaw 180 and pitch 0. Bukkit.getWorld returns null
		    // for a world name it does not know, which gives a Location with no world.
		    Location locFirst = new Location(w1, x1, y1, z1, 180, 0);
		    World w2 = Bukkit.getWorld(result.getString("SecondWorld"));
		    double x2 = result.getDouble("SecondX");
		    double y2 = result.getDouble("SecondY");
		    double z2 = result.getDouble("SecondZ");
		    Location locSecond = new Location(w2, x2, y2, z2, 180, 0);

		    LogInfo inf = new LogInfo(result.getInt("id"), result.getString("FirstPlayer"),
			result.getString("SecondPlayer"), result.getLong("Time"), locFirst, locSecond);
		    // A header row that throws is skipped without notice.
		    logs.put(result.getInt("id"), inf);
		} catch (Exception e) {
		}
	    }

	    // Running a new query on the same Statement closes the header result set, which has
	    // already been fully read.
	    tradeInfoData = statement.executeQuery("SELECT * FROM `" + tablename + "_tradeinfo`;");

	    while (tradeInfoData.next()) {
		// Detail rows whose TradeId has no loaded header are ignored.
		LogInfo log = logs.get(tradeInfoData.getInt("TradeId"));
		if (log == null)
		    continue;
		try {
		    String type = tradeInfoData.getString("Type");

		    if (tradeInfoData.getString("Player").equalsIgnoreCase(log.getPlayer(TradePlayers.Player1))) {
			if ("Item".equalsIgnoreCase(type))
			    log.addAmount(TradePlayers.Player1, "Item", tradeInfoData.getString("Name"),
				tradeInfoData.getInt("Amount"));
			else
			    for (TradeAction mode : plugin.getEnabledModes()) {
				if (mode.getName().equalsIgnoreCase(type))
				    log.addAmount(TradePlayers.Player1, mode.getName(), tradeInfoData.getString("Name"),
					tradeInfoData.getInt("Amount"));
			    }
		    } else {
			if ("Item".equalsIgnoreCase(type))
			    log.addAmount(TradePlayers.Player2, "Item", tradeInfoData.getString("Name"),
				tradeInfoData.getInt("Amount"));
			else
			    for (TradeAction mode : plugin.getEnabledModes()) {
				if (mode.getName().equalsIgnoreCase(type))
				    log.addAmount(TradePlayers.Player2, mode.getName(), tradeInfoData.getString("Name"),
					tradeInfoData.getInt("Amount"));
			    }
		    }
		} catch (Exception e) {
		}
		// This puts back the same object the map already holds.
		logs.put(tradeInfoData.getInt("TradeId"), log);
	    }

	} catch (SQLException e) {
	    e.printStackTrace();
	} finally {
	    if (statement != null) {
		try {
		    statement.close();
		} catch (SQLException e) {
		    e.printStackTrace();
		}
	    }
	    if (result != null) {
		try {
		    result.close();
		} catch (SQLException e) {
		    e.printStackTrace();
		}
	    }
	    if (tradeInfoData != null) {
		try {
		    tradeInfoData.close();
		} catch (SQLException e) {
		    e.printStackTrace();
		}
	    }
	}
	return logs;
    }

}
