/*
 * Keeps one JDBC connection for subclasses, which create it through openConnection. querySQL and
 * updateSQL first call openConnection when the field is null or closed, and then use the field, so
 * they depend on openConnection assigning it. querySQL returns a live result set that the caller
 * must close, and updateSQL returns the affected-row count.
 */
package me.Quarilor.TradeMe.dataBaseStuff;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.plugin.Plugin;

public abstract class Database {
	protected Connection connection;

	protected Plugin plugin;

	protected Database(Plugin instance) {
		plugin = instance;
		connection = null;
	}

	public abstract Connection openConnection() throws ClassNotFoundException, SQLException;

	public boolean checkConnection() throws SQLException {
		if (connection != null && !connection.isClosed()) {
			return true;
		}
		return false;
	}

	public Connection getConnection() {
		return connection;
	}

	/**
	 * Returns false only when no connection was ever set; a connection that is already closed gets
	 * closed again.
	 */
	public boolean closeConnection() throws SQLException {
		if (connection == null) {
			return false;
		}
		connection.close();
		return true;
	}

	public ResultSet querySQL(String query) throws ClassNotFoundException, SQLException {
		if (!checkConnection()) {
			openConnection();
		}
		Statement statement = connection.createStatement();
		ResultSet result = statement.executeQuery(query);
		// Closed with its result set, which the caller still reads.
		statement.closeOnCompletion();
		return result;
	}

	public int updateSQL(String query) throws ClassNotFoundException, SQLException {
		if (!checkConnection()) {
			openConnection();
		}
		Statement statement = connection.createStatement();
		try {
			return statement.executeUpdate(query);
		} finally {
			statement.close();
		}
	}
}
