/*
 * Tests the open trade window driven by simulated inventory clicks, where raw slots 81 and up are
 * the clicker's inventory. Items offered from Alice's inventory appear at her slots 0.. and at
 * Bob's mirrored slots 5.. The tests cover items, mode toggles and amount buttons with taxes, the
 * accept buttons cleared on any change, cancelling by button, close or quit, and chat and command
 * blocking while trading. They also cover scrolling through modes, the residence confirm steps
 * with its zone limit, and the return of items on disable.
 */
package trademe;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class WindowIT extends Harness {

    @Test // own inventory click offers a stack to both windows, a click on it takes it back
    void offersItems() throws Exception {
        start();
        trade();
        // Raw slots 81 and 82 are the first two stacks of Alice's inventory. Each click moves one
        // whole stack into the offer.
        run("give Alice STONE 5", "give Alice DIRT 3", "Alice click 81", "Alice click 82");
        has(run("Alice view", "Bob view"), "[Alice] 0: STONE x5", "[Alice] 1: DIRT x3", "[Bob] 5: STONE x5", "[Bob] 6: DIRT x3");
        assertEquals("", slot("Alice", 81));
        // Taking back slot 0 returns the STONE to slot 81 and moves DIRT up into the first offer
        // slot on both sides.
        run("Alice click 0");
        assertEquals("[Alice] 81: STONE x5", slot("Alice", 81));
        assertEquals("", slot("Alice", 0));
        assertEquals("[Bob] 5: DIRT x3", slot("Bob", 5));
        run("give Alice DIRT 960", "xp Alice 5", "Alice click 36", "Alice click 45");
        // Clicks every inventory raw slot from 54 to 89, to offer as many stacks as fit.
        for (int raw = 54; raw < 90; raw++)
            run("Alice click " + raw);
        assertTrue(slot("Bob", 35).contains("DIRT x64") && slot("Bob", 41).contains("Alice Exp offer")); // 16 stacks, then the offer
    }

    @Test // toggle selects a mode, amount buttons move its offer by its own or the configured steps up to the balance
    void modeAmounts() throws Exception {
        file("TokenManager/data.yml", "tokens: {Alice: 100}");
        // Alice has 100 tokens. The Exp mode gets four custom amount steps, and token offers carry
        // a fixed tax of 5.
        file("TradeMe/config.yml", "TradeModes: {Exp: {Amounts: [2, 20, 200, 2000]}, TokenManager: {Taxes: {Fixed: 5}}}");
        start();
        trade();
        run("Alice click 37", "Alice click 45 shift_left", "Alice click 45", "Alice click 45 shift_left", "Alice click 45 right");
        // The offer of 20 minus the fixed tax of 5 leaves the 15 shown in brackets, which is what
        // Bob would receive.
        assertTrue(slot("Bob", 5).contains("Alice Token offer | Curent token offer: 20  Taxes: 5( 15 )"));
        // The step of 100 would exceed the balance, so the amount is capped at 100.
        has(run("Alice click 46"), "[Alice] [TradeMe] Dont have enough tokens! Amount was set to maximum you can trade: 100.0"); // own step 100
        run("Alice click 36");
        // After switching to Exp mode, the button shows the configured step of 20.
        assertTrue(slot("Alice", 46).contains("increment by 20"));
        // After the 1 s pause, Bob's view of the capped offer shows 100 minus the tax of 5, which
        // is 95.
        has(run("wait 1.2", "Bob view"), "[Bob] view Alice", "token offer: 100  Taxes: 5( 95 )"); // title back after 1 s
    }

    @Test // decline, close and quit each end the trade and give each side its items back
    void cancels() throws Exception {
        start();
        // Ends the trade three ways in turn: Alice's decline button, Bob closing his window, and
        // Alice quitting.
        for (String way : List.of("Alice click 49", "Bob close", "quit Alice")) {
            trade();
            // Items are given only in the first round. Each cancel returns them, so the later
            // rounds offer the same stacks again.
            if (way.startsWith("Alice"))
                run("give Alice STONE 5", "give Bob DIRT 3");
            run("Alice click 81", "Bob click 81");
            String by = way.contains("Bob") ? "Bob" : "Alice", other = by.equals("Bob") ? "Alice" : "Bob";
            List<String> out = run(way);
            has(out, "[" + other + "] " + by + " canceled the trade!");
            // After a quit Alice is offline, so she gets no message and her inventory is not
            // checked.
            if (!way.startsWith("quit")) {
                has(out, "[" + by + "] You canceled trade!");
                assertEquals(List.of("[Alice] view inventory", "[Alice] 0: STONE x5"), run("Alice view"));
            }
            assertEquals(List.of("[Bob] view inventory", "[Bob] 0: DIRT x3"), run("Bob view"));
        }
    }

    @Test // chat and other commands refused while trading, allowed after; quitting drops requests
    void playerListener() throws Exception {
        start();
        trade();
        // Chat and other commands are blocked during a trade, but /trade help still runs.
        List<String> out = run("Alice chat hi", "Alice /spawn", "Alice /trade help");
        has(out, "[Alice] Can't chat while trading!", "[Alice] Can't perform commands while trading!", "TradeMe commands");
        hasNot(out, "<Alice> hi");
        out = run("Alice close", "Alice chat hi", "Alice /spawn");
        has(out, "[Bob] <Alice> hi");
        hasNot(out, "Can't");
        // Alice's request is dropped when she quits, so Bob has nothing to accept.
        has(run("Alice /trade Bob", "quit Alice", "Bob /trade accept"), "[Bob] You dont have any pending trade requests!");
    }

    @Test // every change clears both accepts; blacklisted items are refused
    void changesClearAccepts() throws Exception {
        file("TokenManager/data.yml", "tokens: {Alice: 100}");
        file("TradeMe/config.yml", "Restrictions: {BlacklistedItems: [DIAMOND]}");
        start();
        trade();
        // Slot 37 is clicked before the items are offered, and DIAMOND is the blacklisted item.
        run("give Alice DIAMOND", "give Alice STONE", "Alice click 37");
        has(run("Alice click 81"), "[Alice] This item is blacklisted!");
        assertEquals("[Alice] 81: DIAMOND x1", slot("Alice", 81));
        for (String[] s : new String[][] { { "Bob", "Alice click 82" }, { "Alice", "Alice click 0" }, { "Bob", "Alice click 45" } }) {
            // Click 50 is the clicker's own accept button. Alice sees her own accept at slot 50
            // and Bob's at slot 53. Each change that follows must clear it.
            has(run(s[0] + " click 50", "Alice view", "Bob view"), "[Alice] 5" + (s[0].equals("Bob") ? "3" : "0") + ": LIME_WOOL x1 Accepted");
            run(s[1]);
            hasNot(run("Alice view", "Bob view"), "Accepted");
        }
    }

    @Test // middle click scrolls over four modes; a map mode's entry switches; residence confirm steps and limit
    void toggles() throws Exception {
        // The empty data files enable TokenManager and PlayerPoints with no balances.
        file("TokenManager/data.yml", "");
        file("PlayerPoints/data.yml", "");
        file("Kingdoms/data.yml", "kingdoms: {N: {members: [Alice]}, S: {members: [Bob]}}");
        // maxZones 2 with UseMaxLimit: Bob already owns Hut, so one residence from Alice brings
        // him to the limit.
        file("Residence/data.yml", "groups: {default: {maxZones: 2}}\nresidences: {Home: {owner: Alice, world: w, min: [0, 0, 0], max: [1, 1, 1]},"
            + " Farm: {owner: Alice, world: w, min: [5, 0, 0], max: [6, 1, 1]}, Hut: {owner: Bob, world: w, min: [9, 0, 0], max: [9, 1, 1]}}");
        file("TradeMe/config.yml", "Residence: {UseMaxLimit: true}");
        start();
        trade();
        assertTrue(slot("Alice", 36).contains("Toggle to Exp") && slot("Alice", 37).contains("Use middle mouse button"));
        run("Alice click 36 middle");
        assertTrue(slot("Alice", 36).contains("Toggle to Residence") && slot("Alice", 39).contains("Toggle to Kingdoms"));
        assertEquals("", slot("Alice", 45));
        // Four more middle clicks, five in all, bring slot 36 back to "Toggle to Exp".
        run("Alice click 36 middle", "Alice click 36 middle", "Alice click 36 middle", "Alice click 36 middle");
        assertTrue(slot("Alice", 36).contains("Toggle to Exp"));
        // Reads which of Alice's two residences slot 37 currently shows, so the test doesn't
        // depend on their order.
        String first = slot("Alice", 37).replaceAll(".*Current Residence: (\\w+).*", "$1"), second = first.equals("Home") ? "Farm" : "Home";
        run("Alice click 37");
        assertTrue(slot("Alice", 45).contains("RED_WOOL x1 Currently offering " + first + " | Left click to initiate"));
        run("Alice click 37");
        assertTrue(slot("Alice", 45).contains("offering " + second));
        // A right click on the entry moves back to the first residence, and a right click on the
        // offer resets it to the red, not-started state.
        run("Alice click 37 right", "Alice click 45 right");
        assertTrue(slot("Alice", 45).contains("RED_WOOL x1 Currently offering " + first));
        // A left click starts the offer (pink) and a right click confirms it (green). Only then
        // does Bob see it.
        run("Alice click 45");
        assertTrue(slot("Alice", 45).contains("PINK_WOOL x1 Currently offering " + first + " | Right click to finish"));
        run("Alice click 45 right");
        assertTrue(slot("Alice", 45).contains("GREEN_WOOL x1 Currently offering " + first + " | Residence confirmed"));
        assertTrue(slot("Bob", 5).contains("Alice's residence offer | Full list of offer: | Currently offering " + first));
        // Bob would end up with 3 residences, above maxZones 2, so the second offer is refused and
        // stays pink.
        has(run("Alice click 37", "Alice click 45", "Alice click 45 right"), "[Alice] Sorry cant offer more residences, as Bob has reached max");
        assertTrue(slot("Alice", 45).contains("PINK_WOOL x1 Currently offering " + second));
    }

    @Test // onDisable closes an open trade and gives each side its items back once
    void disableGivesBackOnce() throws Exception {
        start();
        trade();
        run("give Alice STONE 5", "give Bob DIRT 3", "Alice click 81", "Bob click 81");
        server.stop();
        // Each player has exactly their own stack back, once, with no duplicate after the server
        // stops.
        assertEquals(List.of("[Alice] view inventory", "[Alice] 0: STONE x5", "[Bob] view inventory", "[Bob] 0: DIRT x3"), run("Alice view", "Bob view"));
    }
}
