/*
 * Integration tests that run each listed trade mode through a full trade. They check balances, the
 * received message, the log summary and the amounts or lists reported by the finish event. Further
 * tests cover the click rules for raising, lowering and capping an offer, and a refusal when the
 * giver's balance drops after the other side has accepted.
 */
package trademe;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class ModesIT extends Harness {

    /**
     * The reflective listener in finishes writes here, and the text is appended to the output so
     * the expected parts can check the event's amounts map and lists.
     */
    String results = "";

    // Each mode through a finished trade (Alice offers 20 at Fixed 2 + 7% taxes): balances, Got, /trade log, the event's results.
    @ParameterizedTest(name = "{0} {1}")
    @CsvSource(delimiter = '|', textBlock = """
        Exp            |                                               | 36;46;46       | You have got 16 exp; left with 80 | Target player will be with 16; gave: 16 Exp; {Exp=16.0}
        Money          | Vault=balances: {Alice: 100}                  | 37;46;46       | [Vault] Alice balance 80.0; [Vault] Bob balance 16.74; got 16.74 money; gave: 16; {Money=16.74}
        Money          | Vault=balances: {Alice: 100, Bob: -10};Essentials= | 37;46;46  | [Vault] Alice balance 80.0; [Essentials] Bob add 16.74
        PlayerPoints   | PlayerPoints=points: {Alice: 100}             | 37;46;46       | [PlayerPoints] Alice points 80; [PlayerPoints] Bob points 16; got 16 points; gave: 16 Points; {PlayerPoints=16.0}
        GriefPrevention| GriefPrevention=blocks: {Alice: 100}          | 37;46;46       | [GriefPrevention] Alice blocks 80; [GriefPrevention] Bob blocks 16; got 16 claim; gave: 16 Claim blocks; {GriefPrevention=16.0}
        JobsPoints     | Jobs=players: {Alice: {points: 100}}          | 37;46;46       | [Jobs] Alice points 80.0; [Jobs] Bob points 16.74; got 16.74 Jobs points; gave: 16 Jobs points; {JobsPoints=16.74}
        TokenManager   | TokenManager=tokens: {Alice: 100}             | 37;46;46       | [TokenManager] Alice tokens 80; [TokenManager] Bob tokens 16; gave: 16 Tokens; {TokenManager=16.0}
        Kingdoms       | Kingdoms=kingdoms: {N: {points: 100, members: [Alice]}, S: {members: [Bob]}} | 37;46;46 | [Kingdoms] N resourcepoints 80; [Kingdoms] S resourcepoints 16; gave: 16 kingdoms
        Jobs           | Jobs=players: {Alice: {jobs: {Miner: 100}}, Bob: {jobs: {Miner: 0}}} | 37;46;46 | [Jobs] Alice Miner exp 80.0; [Jobs] Bob Miner exp 16.0; got 16 Miner Jobs exp; gave: Jobs exp Miner: 16; {Jobs=16.0}
        McMMO          | mcMMO=players: {Alice: {MINING: 100}}         | 37;46;46       | [mcMMO] Alice MINING level 80; [mcMMO] Bob MINING level 16; got 16 MINING mcMMO; gave: mcMMO levels MINING: 16; {McMMO=16.0}
        MyPet          | MyPet=pets: {Rex: {owner: Alice}}             | 37;45;45 right | [MyPet] Rex owner Bob; got pets: Rex; gave: MyPet Rex; MyPet=[Rex]
        Residence      | Residence=residences: {Home: {owner: Alice, world: w, min: [0, 0, 0], max: [1, 1, 1]}} | 37;45;45 right | [Residence] Home owner Bob; got residence: Home; gave: Residence Home; Residence=[Home]
        """)
    void finishes(String mode, String files, String clicks, String expected) throws Exception {
        // Each files entry has the form folder=yaml and becomes that folder's data.yml; a null
        // column, as in the Exp row, writes no data file.
        for (String f : files == null ? new String[0] : files.split(";"))
            file(f.substring(0, f.indexOf('=')) + "/data.yml", f.substring(f.indexOf('=') + 1));
        // Steps of 1, 10, 100 and 1000 with a fixed tax of 2 plus 7%: two clicks on 46 offer 20,
        // and the receiver gets (20 - 2) × 0.93 = 16.74, which modes with whole amounts show as
        // 16.
        file("TradeMe/config.yml", "TradeModes: {" + mode + ": {Amounts: [1, 10, 100, 1000], Taxes: {Fixed: 2, Percentage: 7}}}");
        start();
        // Results are read by reflection, so the test needs no compile-time access to the event or
        // its results class.
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void on(Event e) throws Exception {
                if (e.getClass().getSimpleName().equals("TradeFinishEvent")) {
                    Object r = e.getClass().getMethod("getTradeResultsP1").invoke(e);
                    results = r.getClass().getMethod("getAmounts").invoke(r) + "" + r.getClass().getMethod("getLists").invoke(r);
                }
            }
        }, Bukkit.getPluginManager().getPlugin("TradeMe"));
        // The clicks column 36;46;46 turns into xp Alice 100, Alice click 36, Alice click 46,
        // Alice click 46.
        List<String> out = deal("Alice", "Bob", ("xp Alice 100;Alice click " + clicks.replace(";", ";Alice click ")).split(";"));
        // The log and a fresh window's view are added, so each expected part may come from any of
        // these outputs.
        out.addAll(run("Alice /trade log", "Alice /trade Bob", "Bob /trade accept", "Alice view"));
        out.add(results);
        // Expected parts are split on a semicolon followed by a space, while the clicks column
        // uses a bare semicolon.
        has(out, expected.split("; "));
    }

    @Test // left click stops at the balance with Limit, shift adds ten steps, right click stops at 0; GriefPrevention also at the receiver's room
    void caps() throws Exception {
        file("Vault/data.yml", "balances: {Alice: 100}");
        file("GriefPrevention/data.yml", "maxAccruedBlocks: 100\nblocks: {Alice: 50, Bob: 90}");
        start();
        trade();
        // A shift click on 46 raises the money offer to 100 in one go.
        run("Alice click 38", "Alice click 46 shift_left");
        assertTrue(slot("Bob", 5).contains("Current money offer: 100 "));
        // Any further raise is capped at the balance of 100.
        has(run("Alice click 45"), "[Alice] [TradeMe] Dont have enough money! Amount was set to maximum you can trade: 100");
        // Shift right lowers the offer from 100 to 90.
        run("Alice click 45 shift_right");
        assertTrue(slot("Bob", 5).contains("Current money offer: 90 "));
        run("Alice click 47 right");
        // At 0 the receiver's raw slot 5 shows no offer line at all.
        assertEquals("", slot("Bob", 5));
        // The claim-block offer caps at 10: the giver has 50, but the receiver already holds 90 of
        // the 100 maximum, so only 10 fit.
        has(run("Alice click 37", "Alice click 46", "Alice click 45"), "[Alice] [TradeMe] Not enough claim blocks or the other player can't hold more!"
            + " Amount was set to maximum you can trade: 10");
        // The giver goes from 50 to 40 and the receiver from 90 to 100.
        has(run("Alice click 50", "Bob click 50"), "[GriefPrevention] Alice blocks 40", "[GriefPrevention] Bob blocks 100");
    }

    @Test // isLegit: a balance dropped below the offer after the other side accepted refuses the finish and clears the accepts
    void balanceDropped() throws Exception {
        start();
        trade();
        // The receiver accepts first, then the giver's exp is set to 30, below the offer.
        run("xp Alice 100", "Alice click 36", "Alice click 47", "Bob click 50", "xp Alice 30");
        List<String> out = run("Alice click 50");
        has(out, "[Alice] [TradeMe] Alice doesn't have enough exp!", "[Bob] [TradeMe] Alice doesn't have enough exp!");
        hasNot(out, "successful");
        // The offer has been lowered to the 30 still held, and the giver's accept slot shows the
        // waiting text again.
        assertTrue(slot("Bob", 5).contains("Current exp offer: 30 ") && slot("Alice", 53).contains("Still hasn't"));
        // Both accept again, and the lowered 30 goes through.
        has(run("Alice click 50", "Bob click 50"), "[Bob] [TradeMe] You have got 30 exp");
    }
}
