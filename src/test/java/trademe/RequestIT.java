/*
 * Tests trade requests end to end. It covers the clickable request message and accepting it into a
 * full or a simple (-s) window, the per-player toggle that refuses requests, and each configured
 * restriction, checked once at request time and again at accept. It also covers the timeout, the
 * busy and duplicate cases, and tab completion filtered by permission.
 */
package trademe;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class RequestIT extends Harness {

    // A request shows its clickable accept; accept opens both windows, -s a simple one.
    @Test
    void requestAndAccept() throws Exception {
        start();
        run("join Alice", "join Bob", "join Cat", "join Dan");
        // The accept link's command is shown in braces after the clickable text, and the sender
        // gets a confirmation line.
        has(run("Alice /trade Bob"), "[Bob] Alice wants to trade with you. [Click to accept] {/trade accept Alice}",
            "[Alice] Trade request sent to Bob");
        // Bob accepts without a name and so takes his newest request. Cat's request uses -s, so
        // Dan's window is the simple kind.
        run("Bob /trade accept", "Cat /trade Dan -s", "Dan /trade accept Cat");
        // Bob's full window shows a GLASS_BOTTLE at raw slot 36, while Dan's simple window has
        // nothing there.
        has(run("Alice view", "Bob view"), "[Alice] view Bob", "[Bob] view Alice", "[Bob] 36: GLASS_BOTTLE");
        has(run("Cat view"), "[Cat] view Dan");
        assertEquals("", slot("Dan", 36));
    }

    // A muted player's requests are refused until unmuted.
    @Test
    void muting() throws Exception {
        start();
        run("join Alice", "join Bob");
        // The first toggle turns requests off, so Alice is refused. The second toggle turns them
        // on again, and the same request is then sent.
        has(run("Bob /trade toggle", "Alice /trade Bob"), "[Bob] You no longer accept trade requests",
            "[Alice] Bob is not accepting any trades!");
        has(run("Bob /trade toggle", "Alice /trade Bob"), "[Bob] You accept trade requests again", "[Alice] Trade request sent");
    }

    // Each refusal in its own case, the rules again at accept, and expiry.
    @Test
    void refusals() throws Exception {
        // Timeout 2 drives the "Wait 2 sec" texts and the expiry below. MaxDistance 10 is compared
        // with the positions set by the later tp commands.
        file("TradeMe/config.yml", "Request: {Timeout: 2}\nRestrictions: {BlockBetweenWorlds: true, MaxDistance: 10,"
            + " BlockedWorlds: [hell], SameGameMode: true, SameGroup: true, WorldGuardRegions: [spawn], Residences: [home]}");
        file("Vault/data.yml", "groups: {Eve: vip}");
        file("WorldGuard/data.yml", "regions: {world: {spawn: {min: [-10,0,-10], max: [10,255,10]}}}");
        file("Residence/data.yml", "residences: {home: {owner: Bob, world: world, min: [50,0,50], max: [60,255,60]}}");
        start();
        // Zed joins and quits, so his name is known but offline. Eve stands within range of Alice,
        // but Vault puts her in group vip.
        run("join Alice world 100 64 100", "join Bob world 101 64 100", "join Eve world 100 64 101", "join Zed", "quit Zed");
        // Each refusal gets its own sender. The last command has no player name, so it runs as the
        // console, which cannot trade.
        has(run("Alice /trade Alice", "Alice /trade Nobody", "Alice /trade Zed", "Alice /trade Eve", "/trade Bob"),
            "You cant trade with your self!", "[Alice] Can't find player with this name!", "[Alice] Player Zed is not online!",
            "[Alice] Cant trade with different player group", "[console] You can use this only in game!");
        // The target's own accept permission is checked when the request is sent.
        has(run("perm Bob -trademe.command.accept", "Alice /trade Bob"), "[Alice] Target doesn't have permission");
        run("perm Bob +trademe.command.accept");
        // The blacklisted world is refused both ways: as the target's world and as the sender's
        // own world.
        has(run("tp Bob hell 0 0 0", "Alice /trade Bob", "Bob /trade Alice"), "[Alice] Target world is blacklisted",
            "[Bob] Your world is blacklisted");
        has(run("tp Bob nether 100 64 100", "Alice /trade Bob"), "[Alice] Cant trade between worlds!");
        // Bob at x=111 is 11 blocks from Alice at x=100, one over the limit of 10.
        has(run("tp Bob world 111 64 100", "Alice /trade Bob"), "[Alice] Player is to far away from you! Max distance is 10 blocks");
        has(run("tp Bob world 101 64 100", "gamemode Bob creative", "Alice /trade Bob"), "[Alice] You cannot trade with player that are in other gamemodes!");
        has(run("gamemode Bob survival", "sleep Bob", "Alice /trade Bob", "sleep Bob"), "[Alice] Cant initiate trade while one of the players is sleeping");
        // Alice at x=15 is outside region spawn (-10..10) and Bob at x=8 is inside it. The sender
        // is told about the other player and the target about himself.
        has(run("tp Alice world 15 64 0", "tp Bob world 8 64 0", "Alice /trade Bob", "Bob /trade Alice"),
            "[Alice] Bob can't trade in this region!", "[Bob] You can't trade in this region!");
        // Residence home covers x and z 50..60, so Bob at 58,55 is inside it and Alice at 65,55 is
        // not.
        has(run("tp Alice world 65 64 55", "tp Bob world 58 64 55", "Alice /trade Bob", "Bob /trade Alice"),
            "[Alice] Bob can't trade in this residence!", "[Bob] You can't trade in this residence!");
        // Positions are reset, Cat joins nearby, and Alice's request is left pending for the next
        // checks.
        run("tp Alice world 100 64 100", "tp Bob world 101 64 100", "join Cat world 100 64 99", "Alice /trade Bob");
        // Within the 2 s timeout, a second request from Alice is refused, and so is Cat's request
        // to Bob, who already has one pending.
        has(run("Alice /trade Bob", "Cat /trade Bob"), "[Alice] You already have a pending request! Wait 2 sec.",
            "[Cat] Someone is already offering them a trade! Wait 2 sec");
        // The distance rule is checked again at accept: Bob at x=120 is 20 blocks away.
        has(run("tp Bob world 120 64 100", "Bob /trade accept"), "[Bob] Player is to far away");
        // Waiting 2.2 s, past Timeout 2, lets the pending request expire.
        has(run("tp Bob world 101 64 100", "wait 2.2", "Bob /trade accept"), "[Bob] You dont have any pending trade requests!");
        // Once Alice is in a trade, new requests to her are refused.
        has(run("Alice /trade Bob", "Bob /trade accept Alice", "Cat /trade Alice"), "[Cat] Alice is already trading");
    }

    // First argument: permitted subcommands and players; then each subcommand's tab entries.
    @Test
    void tabCompletion() throws Exception {
        start();
        run("join Alice", "join Anna", "join Bob");
        // "a" matches the accept subcommand and, with no case match needed, the players Alice and
        // Anna. Bob is left out.
        assertEquals("[Alice] tab: accept, Alice, Anna", run("Alice tab /trade a").get(0));
        assertEquals("[Alice] tab: Bob", run("Alice tab /trade log b").get(0));
        assertEquals("[Alice] tab: ", run("Alice tab /trade toggle ").get(0));
        // With the wildcard and accept permissions removed, accept is gone both from the first
        // argument and from its own argument completion.
        run("perm Alice -trademe.command.*", "perm Alice -trademe.command.accept");
        assertEquals("[Alice] tab: Alice, Anna", run("Alice tab /trade a").get(0));
        assertEquals("[Alice] tab: ", run("Alice tab /trade accept A").get(0));
    }
}
