/*
 * Integration tests for the log subcommand. They cover the sender's own history and another
 * player's, with item and mode summaries, and identical output after a restart. They also cover
 * the start-up purge deleting an old trade with its info rows, and the empty, paging, bad-page and
 * console branches.
 */
package trademe;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.sql.*;
import java.util.List;
import org.junit.jupiter.api.Test;

class LogIT extends Harness {

    /**
     * Returns the index of the first line containing text, or fails the test; it is used to
     * compare the order of two lines.
     */
    static int at(List<String> out, String text) {
        for (int i = 0; i < out.size(); i++)
            if (out.get(i).contains(text))
                return i;
        // fail always throws, and its generic return type only satisfies the int return.
        return fail("no " + text + " in " + out);
    }

    // Own trades newest first with items and modes, another player's, the same after a restart.
    @Test
    void log() throws Exception {
        // A residence owned by the first player, so it can be offered as a mode entry in the
        // second deal.
        file("Residence/data.yml", "residences: {home: {owner: Alice, world: world, min: [50,0,50], max: [60,9,60]}}");
        start();
        run("join Alice", "give Alice DIAMOND 5");
        deal("Alice", "Bob", "Alice click 81");
        // In this deal the receiver gives exp and the first player gives the residence; the log
        // later expects 10 Exp from that side.
        deal("Alice", "Bob", "xp Bob 100", "Bob click 36", "Bob click 46", "Alice click 37", "Alice click 45", "Alice click 45 right");
        has(deal("Bob", "Cat", "give Cat GOLD_INGOT 3", "Cat click 81"), "[Cat] Trade was successful!");
        List<String> out = run("Alice /trade log");
        has(out, "[Alice] ------ Alice's trades", "Alice gave: Residence home", "Bob gave: 10 Exp", "Alice gave: DIAMONDx5", "Bob gave: nothing");
        // The residence trade happened second but is printed first, which checks the newest-first
        // order.
        assertTrue(at(out, "Residence home") < at(out, "DIAMONDx5"));
        // The gold was traded between two other players, so the viewer's own log must not show it.
        hasNot(out, "GOLD");
        List<String> cat = run("Alice /trade log Cat");
        has(cat, "Cat's trades", "Bob <-> Cat", "Cat gave: GOLD_INGOTx3");
        hasNot(cat, "Alice <->");
        // After the restart the logs come back from the database, and both outputs must match the
        // earlier ones line for line.
        has(restart(), "3 trade logs preloaded");
        run("join Alice");
        assertEquals(out, run("Alice /trade log"));
        assertEquals(cat, run("Alice /trade log Cat"));
    }

    // With the purge on, start deletes the trades older than the interval and prints their count.
    @Test
    void purge() throws Exception {
        file("TradeMe/config.yml", "Purge: {Use: true, Interval: 60}");
        start();
        run("join Alice", "give Alice DIAMOND", "give Alice GOLD_INGOT");
        deal("Alice", "Bob", "Alice click 81");
        deal("Alice", "Bob", "Alice click 82");
        // The server is stopped first so that the test can edit the database file directly.
        server.stop();
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + new File(dir, "plugins/TradeMe/Data.sqlite.db"))) {
            // Moving trade 1's Time back by 7200000 puts it outside the purge interval, so it is
            // the only trade deleted on the next start.
            c.createStatement().execute("UPDATE TradeMe SET Time = Time - 7200000 WHERE ID = 1");
            has(start(), "Durring AutoPurge, 1 database entries were deleted.", "1 trade logs preloaded");
            // The purge also removes the old trade's info rows, not just its main row.
            assertFalse(c.createStatement().executeQuery("SELECT * FROM TradeMe_tradeinfo WHERE TradeId = 1").next());
        }
        List<String> out = run("join Alice", "Alice /trade log");
        has(out, "GOLD_INGOTx1");
        hasNot(out, "DIAMOND");
    }

    // No trades, paging both ways and past the last page, a bad page, the console naming a player.
    @Test
    void branches() throws Exception {
        start();
        has(run("join Alice", "Alice /trade log"), "[Alice] Cant find any information!");
        // Six trades fill a first page of five and a second page of one.
        for (int i = 0; i < 6; i++)
            deal("Alice", "Bob", "wait 0.05");
        List<String> out = run("Alice /trade log");
        assertEquals(5, out.stream().filter(l -> l.contains("Alice <-> Bob")).count());
        has(out, "1/2", "{/trade log Alice 2}");
        // A lowercase name and page 9, past the end, still show the second page with its single
        // entry, and the page link keeps the name as it was typed.
        out = run("Bob /trade log alice 9");
        assertEquals(1, out.stream().filter(l -> l.contains("Alice <-> Bob")).count());
        has(out, "2/2", "{/trade log alice 1}");
        // With two arguments the second must be a number, so x gives the numbers message.
        has(run("Alice /trade log Bob x"), "[Alice] Please use numbers!");
        // A console sender naming a player and page 2 gets the header and a nothing side, but no
        // 2/2 pagination line.
        out = run("/trade log Bob 2");
        has(out, "[console] ------ Bob's trades", "[console]   Bob gave: nothing");
        hasNot(out, "2/2");
    }
}
