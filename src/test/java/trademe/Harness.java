package trademe;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Starts the stand-in server on the built jar in a fresh folder and runs console actions. */
public abstract class Harness {

    /**
     * JUnit gives each test a new empty folder.
     */
    @TempDir
    protected File dir;
    protected StandInServer server;

    /** Writes plugins/<path> (data.yml of a stand-in, or TradeMe/config.yml) before the start. */
    protected void file(String path, String text) throws IOException {
        // The path is relative to plugins. Parent folders are created and an existing file is
        // overwritten.
        File file = new File(dir, "plugins/" + path);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    protected List<String> start() throws IOException {
        new File(dir, "plugins").mkdirs();
        // Needs the packaged jar at target/TradeMe.jar, resolved against the working directory.
        Files.copy(new File("target/TradeMe.jar").toPath(), new File(dir, "plugins/TradeMe.jar").toPath(),
            StandardCopyOption.REPLACE_EXISTING);
        server = StandInServer.start(dir);
        // A copy, so later output cannot change the returned list.
        return new ArrayList<>(server.output());
    }

    /**
     * Keeps the same folder, so the database and config files carry over to the new start.
     */
    protected List<String> restart() throws IOException {
        server.stop();
        return start();
    }

    protected List<String> run(String... actions) {
        List<String> out = new ArrayList<>();
        // Output is collected in action order.
        for (String one : actions)
            out.addAll(server.run(one));
        return out;
    }

    /** Alice and Bob join and open a trade window. */
    protected void trade() {
        run("join Alice", "join Bob", "Alice /trade Bob", "Bob /trade accept");
    }

    /** a asks b, the actions run with the window open, then both accept. */
    protected List<String> deal(String a, String b, String... actions) {
        // Players join again on every call, so several deals can run in one test.
        run("join " + a, "join " + b, a + " /trade " + b, b + " /trade accept");
        run(actions);
        return run(a + " click 50", b + " click 50");
    }

    /** The line that view prints for one raw slot, or "" when it is empty. */
    protected String slot(String player, int raw) {
        // Runs view on each call, so the result reflects the current state. The ": " in the prefix
        // keeps slot 5 from matching slot 53.
        for (String line : run(player + " view"))
            if (line.startsWith("[" + player + "] " + raw + ": "))
                return line;
        return "";
    }

    protected static void has(List<String> lines, String... texts) {
        for (String text : texts)
            assertTrue(lines.stream().anyMatch(l -> l.contains(text)), "no line with '" + text + "' in " + lines);
    }

    protected static void hasNot(List<String> lines, String text) {
        assertTrue(lines.stream().noneMatch(l -> l.contains(text)), "a line with '" + text + "' in " + lines);
    }

    @AfterEach
    void stop() {
        // server stays null when a test fails before start.
        if (server != null)
            server.stop();
    }
}
