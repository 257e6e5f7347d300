/*
 * Integration tests for finishing a trade once both players click accept in slot 50. They check
 * that items change hands and merge into existing stacks, that the database joins the trade to one
 * info row per side, and that the log reads it back. They also check that a full inventory, a
 * cancelled finish event and an offer no longer covered each keep the window open until a later
 * retry succeeds. A last test checks that the receiver's view shows fixed, percentage and combined
 * taxes.
 */
package trademe;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

class FinishIT extends Harness {

    /**
     * While true, the listener registered in refusals cancels each finish event; it is set to
     * false before the last finish, so the same listener stays registered but lets events through.
     */
    boolean cancel = true;

    @Test // both accept: items change hands, also into stacks they fill, both read Successful, the trade is stored as offered
    void finishes() throws Exception {
        // With this format an item list reads like DIRTx3, which the received and log lines below
        // expect.
        file("TradeMe/Locale_EN.yml", "Item: {ListFormat: ['[type]x[amount]']}"); // a list message with two placeholders
        start();
        trade();
        // Raw slot 81 is the first hotbar slot below the 54-slot window, where give puts items.
        // The 60 stone given after the offer plus the 5 received make 65, split as 64 in slot 0
        // and 1 in slot 1, as the view check expects.
        run("give Alice STONE 5", "give Bob DIRT 3", "Alice click 81", "Bob click 81", "give Bob STONE 60");
        has(run("Alice click 50", "Bob click 50"), "[Alice] You have received: DIRTx3", "[Bob] You have received: STONEx5", "[Alice] Trade was successful!",
            "[Bob] Trade was successful!");
        assertEquals(List.of("[Alice] view inventory", "[Alice] 0: DIRT x3", "[Bob] view inventory", "[Bob] 0: STONE x64", "[Bob] 1: STONE x1"),
            run("Alice view", "Bob view"));
        List<String> rows = new ArrayList<>();
        // Opens the SQLite file the plugin wrote and joins each trade row to its info rows by
        // TradeId.
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + new File(dir, "plugins/TradeMe/Data.sqlite.db"))) {
            ResultSet r = c.createStatement().executeQuery("SELECT FirstPlayer, SecondPlayer, Player, Type, Name, Amount FROM TradeMe t"
                + " JOIN TradeMe_tradeinfo i ON i.TradeId = t.id");
            while (r.next())
                rows.add(r.getString(1) + r.getString(2) + " " + r.getString(3) + " " + r.getString(4) + " " + r.getString(5) + " " + r.getDouble(6));
        }
        // Each side's items are stored as one Item row whose Name is a type:count list, the form
        // that log's offered splits back apart.
        has(rows, "AliceBob Alice Item STONE:5 1.0", "AliceBob Bob Item DIRT:3 1.0");
        has(run("Alice /trade log"), "Alice gave: STONEx5");
        // Every joined row carries the same player pair, with the requester first.
        assertEquals(1, rows.stream().map(s -> s.split(" ")[0]).distinct().count());
    }

    @Test // a full inventory, a cancelled TradeFinishEvent and a mode's isLegit refusal each leave the trade open
    void refusals() throws Exception {
        // The first kingdom holds 100 points and has two members; both later spend those same
        // points.
        file("Kingdoms/data.yml", "kingdoms: {N: {points: 100, members: [Alice, Carol]}, S: {members: [Bob, Dave]}}");
        start();
        trade();
        // 2304 stone is 36 stacks of 64, which fills every main and hotbar slot, so the 3 incoming
        // dirt have nowhere to go.
        run("give Bob DIRT 3", "Bob click 81", "give Alice STONE 2304");
        has(run("Alice click 50", "Bob click 50"), "[Alice] Your inventory doesn't have enough free space",
            "[Bob] Alice inventory doesn't have enough free space");
        // The dirt is still in the window and raw slot 53 still shows the waiting text, so the
        // refusal left the trade open.
        assertTrue(slot("Bob", 0).contains("DIRT") && slot("Bob", 53).contains("Still hasn't"));
        run("Alice click 81"); // room for the dirt now
        // The event is matched by its simple name and cast to Cancellable, so the test needs no
        // compile-time access to the plugin's event class.
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void on(Event e) {
                if (cancel && e.getClass().getSimpleName().equals("TradeFinishEvent"))
                    ((Cancellable) e).setCancelled(true);
            }
        }, Bukkit.getPluginManager().getPlugin("TradeMe"));
        has(run("Alice click 50", "Bob click 50"), "[Alice] Trade failed!", "[Bob] Trade failed!");
        assertTrue(slot("Bob", 0).contains("DIRT") && slot("Bob", 53).contains("Still hasn't"));
        cancel = false;
        // Carol spends the kingdom's points Alice offered and accepted
        run("Alice click 37", "Alice click 47", "Alice click 50", "join Carol", "join Dave", "Carol /trade Dave", "Dave /trade accept",
            "Carol click 37", "Carol click 47", "Carol click 50", "Dave click 50");
        // Only the second accept runs the finish, so the refusal shows up on this click and is
        // sent to both players.
        List<String> out = run("Bob click 50");
        has(out, "[Alice] [TradeMe] Alice doesn't have enough ResourcePoints!", "[Bob] [TradeMe] Alice doesn't have enough ResourcePoints!");
        hasNot(out, "successful");
        // The refusal cleared both accepts, so both click again, and this time the trade succeeds.
        has(run("Alice click 50", "Bob click 50"), "[Alice] Trade was successful!");
    }

    @Test // taxes fixed (tokens), percentage (kingdoms) and both (points) shown to the receiver
    void taxes() throws Exception {
        // Each of the three modes starts the offering player at 100, and config.yml gives each
        // mode a different tax setting.
        file("TokenManager/data.yml", "tokens: {Alice: 100}");
        file("PlayerPoints/data.yml", "points: {Alice: 100}");
        file("Kingdoms/data.yml", "kingdoms: {N: {points: 100, members: [Alice]}, S: {members: [Bob]}}");
        file("TradeMe/config.yml", "TradeModes: {TokenManager: {Taxes: {Fixed: 5}}, Kingdoms: {Taxes: {Percentage: 10}},"
            + " PlayerPoints: {Taxes: {Fixed: 5, Percentage: 10}}}");
        start();
        trade();
        // Each mode slot is opened and then raised once with 47, which leaves every offer at 100,
        // as the expected lines show.
        run("Alice click 37", "Alice click 47", "Alice click 38", "Alice click 47", "Alice click 39", "Alice click 47");
        // The percentage is taken after the fixed part: (100 - 5) × 10% = 9.5, leaving 85.5; the
        // fixed tax alone leaves 95; 10% alone takes 10 and leaves 90.
        has(run("Bob view"), "offer: 100  Taxes: 5 & 10% (9.5)( 85.5 )", "offer: 100  Taxes: 5( 95 )", "offer: 100  Taxes: 10% (10)( 90 )");
    }
}
