/*
 * Integration tests for the plug-in's mysql storage. One runs against a MariaDB on localhost:3306
 * as user trademe: it drops both tables, starts with DataBaseType mysql, makes a trade, reads it
 * back through a join, restarts to see it preloaded and shown in the log, and checks that stopping
 * releases the server's connections. The other points mysqlPort at 1, so no connection can be
 * made, and checks that trading and shutdown still work.
 */
package trademe;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.*;
import org.junit.jupiter.api.Test;

class MySqlIT extends Harness {

    /**
     * Counts the server-side sessions of user trademe, and the caller's own connection is one of
     * them.
     */
    static int conns(Statement s) throws SQLException {
        ResultSet r = s.executeQuery("SELECT COUNT(*) FROM information_schema.PROCESSLIST WHERE USER = 'trademe'");
        r.next();
        return r.getInt(1);
    }

    // Against the local MariaDB: tables made, a finished trade stored, shown after a restart, connection closed at stop.
    @Test
    void mysql() throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/trademe", "trademe", "trademe");
            Statement s = c.createStatement()) {
            s.execute("DROP TABLE IF EXISTS TradeMe, TradeMe_tradeinfo");
            // The baseline is taken after the test's own connection is open, so after the plug-in
            // stops the count should come back to exactly this number.
            int conns = conns(s);
            file("TradeMe/config.yml", "DataBase: {DataBaseType: mysql}");
            has(start(), "Connected to mysql", "0 trade logs preloaded");
            run("join Alice", "give Alice DIAMOND 5");
            deal("Alice", "Bob", "Alice click 81");
            ResultSet r = s.executeQuery("SELECT FirstPlayer, SecondPlayer, Type, Name FROM TradeMe JOIN TradeMe_tradeinfo ON TradeId = TradeMe.id");
            assertTrue(r.next());
            assertEquals("Alice Bob Item DIAMOND:5", r.getString(1) + " " + r.getString(2) + " " + r.getString(3) + " " + r.getString(4));
            has(restart(), "Connected to mysql", "1 trade logs preloaded");
            has(run("join Alice", "Alice /trade log"), "Alice <-> Bob", "Alice gave: DIAMONDx5");
            server.stop();
            // Polls for at most 20 × 100 ms, about 2 s, before the final check.
            for (int i = 0; i < 20 && conns(s) != conns; i++)
                Thread.sleep(100); // MariaDB lists a closed connection for a moment
            assertEquals(conns, conns(s));
        }
    }

    // No database to reach: the plug-in still starts, trades and stops.
    @Test
    void unreachable() throws Exception {
        file("TradeMe/config.yml", "DataBase: {DataBaseType: mysql, mysqlPort: 1}");
        has(start(), "Could not connect to database", "0 trade logs preloaded");
        has(deal("Alice", "Bob"), "[Alice] Trade was successful!");
        server.stop();
        has(server.output(), "[TradeMe] 1.0 disabled");
    }
}
