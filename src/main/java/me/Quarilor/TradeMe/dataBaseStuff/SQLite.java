/*
 * Database backend that opens a JDBC connection to a SQLite file whose name is resolved inside the
 * plugin's data folder, reusing the parent's connection while checkConnection allows it.
 */
package me.Quarilor.TradeMe.dataBaseStuff;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.bukkit.plugin.Plugin;

/**
 * A SQLite file in the plugin's data folder.
 */
public class SQLite extends Database {
	private final String dbLocation;

	public SQLite(Plugin plugin, String dbLocation) {
		super(plugin);
		this.dbLocation = dbLocation;
	}

	@Override
	public Connection openConnection() throws SQLException, ClassNotFoundException {
		if (checkConnection()) {
			return connection;
		}
		// The folder is created first because the SQLite driver creates a missing database file
		// but not a missing parent folder.
		plugin.getDataFolder().mkdirs();
		Class.forName("org.sqlite.JDBC");
		connection = DriverManager.getConnection("jdbc:sqlite:" + new File(plugin.getDataFolder(), dbLocation).getPath());
		return connection;
	}
}
