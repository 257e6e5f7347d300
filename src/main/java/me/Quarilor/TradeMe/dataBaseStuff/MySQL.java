/*
 * Database backend that opens a JDBC connection to a MySQL server from the host, port, database
 * name and credentials given at construction. While checkConnection reports the parent's
 * connection as usable, that same connection is returned again.
 */
package me.Quarilor.TradeMe.dataBaseStuff;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.bukkit.plugin.Plugin;

/**
 * A MySQL or MariaDB database through MySQL Connector/J.
 */
public class MySQL extends Database {
	private final String user;
	private final String database;
	private final String password;
	private final String port;
	private final String hostname;

	public MySQL(Plugin plugin, String hostname, String port, String database, String username, String password) {
		super(plugin);
		this.hostname = hostname;
		this.port = port;
		this.database = database;
		this.user = username;
		this.password = password;
	}

	@Override
	public Connection openConnection() throws SQLException, ClassNotFoundException {
		if (checkConnection()) {
			return connection;
		}
		// Loading the driver class by name registers it with DriverManager; a missing driver
		// reaches the caller as ClassNotFoundException.
		Class.forName("com.mysql.cj.jdbc.Driver");
		// The URL carries no extra parameters; if the login is refused or the host cannot be
		// reached, SQLException is thrown before connection is reassigned.
		connection = DriverManager.getConnection("jdbc:mysql://" + hostname + ":" + port + "/" + database, user, password);
		return connection;
	}
}
