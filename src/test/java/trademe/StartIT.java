/*
 * Tests start-up and the command handler. On first start the plug-in writes a commented
 * config.yml, a Locale_EN.yml with every LC key and the listed subcommand keys, and both SQLite
 * tables. Values edited in those files survive a restart and take effect. Other tests cover help
 * paging and per-command usage, and permission, argument-count and sender-type checks, for both
 * players and the console.
 */
package trademe;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.*;
import java.sql.*;
import java.util.*;
import me.Quarilor.TradeMe.Locale.LC;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class StartIT extends Harness {

    // Start writes config.yml, Locale_EN.yml and both tables; edited values survive a restart; stop disables.
    @Test
    void startJob() throws Exception {
        // No Vault is present, so economy is turned off, and storage falls back to sqlite.
        has(start(), "Version 1.0 has been enabled", "Vault not found - Disabling economy", "Connected to sqlite", "0 trade logs preloaded");
        Path cfg = dir.toPath().resolve("plugins/TradeMe/config.yml"), loc = cfg.resolveSibling("Locale_EN.yml");
        assertTrue(Files.readString(cfg).contains("# Seconds a trade request waits for an answer\n  Timeout:"));
        YamlConfiguration y = YamlConfiguration.loadConfiguration(loc.toFile());
        // Every LC constant's path must be present in the written locale file.
        for (LC l : LC.values())
            assertTrue(y.contains(l.getPt()), l.getPt());
        for (String k : List.of("command.help.output.usage", "command.accept.help.info", "command.log.help.args",
            "command.toggle.help.explanation", "command.accept.info.Request", "command.toggle.info.Off", "TradeModes.Exp.log"))
            assertTrue(y.contains(k), k);
        // In this setup, where Vault is not found, no TradeModes.Money texts are expected in the
        // locale file.
        assertFalse(y.contains("TradeModes.Money"));
        Set<String> tables = new HashSet<>();
        // The database file sits in the plug-in's data folder, under the Harness's server
        // directory.
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + new File(dir, "plugins/TradeMe/Data.sqlite.db"))) {
            ResultSet r = c.createStatement().executeQuery("SELECT name FROM sqlite_master");
            while (r.next())
                tables.add(r.getString(1));
        }
        assertTrue(tables.containsAll(List.of("TradeMe", "TradeMe_tradeinfo")), tables.toString());
        server.stop();
        has(server.output(), "[TradeMe] 1.0 disabled");
        // The regex rewrites the value of every Timeout line to 7. Disabling first ensures the
        // plug-in's shutdown doesn't overwrite the edit.
        Files.writeString(cfg, Files.readString(cfg).replaceAll("Timeout: .*", "Timeout: 7"));
        Files.writeString(loc, Files.readString(loc).replace("any pending trade requests!", "requests, none"));
        start();
        // With no request pending, accept prints the edited locale text. A second request within
        // the timeout shows the edited Timeout of 7.
        has(run("join Alice", "join Bob", "Alice /trade accept", "Alice /trade Bob", "Alice /trade Bob"),
            "[Alice] You dont have requests, none", "Wait 7 sec");
        // The restart left both hand edits in place.
        assertTrue(Files.readString(cfg).contains("Timeout: 7") && Files.readString(loc).contains("requests, none"));
    }

    // Help list, bad page, usage with and without explanation, no such command.
    @Test
    void helpAndUsage() throws Exception {
        start();
        run("join Alice");
        has(run("Alice /trade"), "TradeMe commands", "/trade accept [playername] - Accept a trade request",
            "/trade log [playername] [page] - Show past trades", "/trade toggle");
        // Page 2 of help still lists the accept entry.
        has(run("Alice /trade help 2"), "/trade accept [playername] - Accept a trade request");
        has(run("Alice /trade help x"), "[Alice] Please use numbers!");
        // "?" prints the usage together with its explanation lines.
        has(run("Alice /trade accept ?"), "Usage: /trade accept [playername]", "* Accept a trade request", " - Accepts the newest");
        // Too many arguments print only the usage, without the explanation.
        List<String> out = run("Alice /trade accept a b c");
        has(out, "Usage: /trade accept [playername]");
        hasNot(out, " - Accepts the newest");
        has(run("Alice /trade one two three"), "[Alice] There is no command by this name!");
    }

    // CommandsHandler: help and commands filtered by permission, argument counts, console-only and game-only.
    @Test
    void handlerBranches() throws Exception {
        start();
        // Removing the wildcard and the accept node hides accept from help while log and toggle
        // stay listed.
        run("join Alice", "perm Alice -trademe.command.*", "perm Alice -trademe.command.accept");
        List<String> out = run("Alice /trade help");
        has(out, "/trade log", "/trade toggle");
        hasNot(out, "/trade accept");
        // A refused command is reported to the console as well as to the player.
        has(run("Alice /trade accept"), "[Alice] You don't have permission!", "[console] You don't have permission!");
        // With no subcommand permitted, even bare /trade is refused.
        has(run("perm Alice -trademe.command.log", "perm Alice -trademe.command.toggle", "Alice /trade"), "[Alice] You don't have permission!");
        run("perm Alice +trademe.command.log", "perm Alice +trademe.command.toggle");
        // The console may use log, but must name a player, and Alice has no logs yet.
        has(run("/trade log"), "[console] Usage: /trade log");
        has(run("/trade log Alice"), "[console] Cant find any information!");
        // Accept needs a player, so the console is refused.
        has(run("/trade accept"), "[console] You can use this only in game!");
    }
}
