/*
 * Integration test for modes whose offer holds several named entries, here pets and job
 * experience. Clicking a mode slot again cycles its entry, and each entry keeps its own amount and
 * cap. Only a pet that is in the offer list moves. A job the receiver lacks refuses the finish
 * until that entry is set back to 0.
 */
package trademe;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class MapModesIT extends Harness {

    @Test // a second toggle click switches the entry, each entry keeps its offer and its cap; unconfirmed pets stay; a job the receiver lacks is refused
    void entries() throws Exception {
        file("MyPet/data.yml", "pets: {Rex: {owner: Alice}, Tom: {owner: Alice}}");
        file("Jobs/data.yml", "players: {Alice: {jobs: {Miner: 120, Farmer: 30}}, Bob: {jobs: {Miner: 5}}}");
        start();
        trade();
        // Two steps on 46 leave Miner at 20 before the second click on 38 switches to Farmer,
        // whose offer starts at 0.
        run("Alice click 38", "Alice click 46", "Alice click 46", "Alice click 38");
        assertTrue(slot("Alice", 38).contains("Current job: Farmer | Click again to switch to another | Current offer: 0 "));
        // Farmer has only 30, so the raise on 47 is capped at 30.
        has(run("Alice click 47"), "[Alice] [TradeMe] Dont have enough Farmer Jobs exp! Amount was set to maximum you can trade: 30");
        // A right click on 38 goes back to Miner, which still offers 20.
        run("Alice click 38 right");
        assertTrue(slot("Alice", 38).contains("Current job: Miner | Click again to switch to another | Current offer: 20 "));
        assertTrue(slot("Bob", 5).contains("Alice Jobs exp offer | Full list of offer: | Miner: 20  | Farmer: 30"));
        run("Alice click 37", "Alice click 45", "Alice click 45 right", "Alice click 37", "Alice click 45");
        assertTrue(slot("Alice", 37).contains("Current pet: Tom | Click again to switch to another |  | Full list of offer: | Currently offering Rex"));
        List<String> out = run("Alice click 50", "Bob click 50");
        has(out, "[Alice] [TradeMe] Bob can't get Farmer Jobs exp!", "[Bob] [TradeMe] Bob can't get Farmer Jobs exp!");
        hasNot(out, "successful");
        // Two clicks on 38 return to Farmer, and a right click on 47 drops it to 0, so only Miner
        // 20 moves: 120 becomes 100 for the giver, and the receiver's 5 becomes 25.
        out = run("Alice click 38", "Alice click 38", "Alice click 47 right", "Alice click 50", "Bob click 50");
        has(out, "[MyPet] Rex owner Bob", "[Jobs] Alice Miner exp 100.0", "[Jobs] Bob Miner exp 25.0");
        // Tom was switched to but never added to the offer list, so only Rex changes owner.
        hasNot(out, "Tom owner");
        hasNot(out, "Bob Farmer");
    }
}
