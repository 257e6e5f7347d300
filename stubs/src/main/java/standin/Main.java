// Stand-in server: command-line entry; copies the given jars into <serverFolder>/plugins and reads actions from stdin.
package standin;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;

public class Main {
    public static void main(String[] args) throws Exception {
        File plugins = new File(args[0], "plugins");
        plugins.mkdirs();
        for (int i = 1; i < args.length; i++)
            Files.copy(new File(args[i]).toPath(), new File(plugins, new File(args[i]).getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        StandInServer server = StandInServer.start(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) server.run(line);
        server.stop();
        System.exit(0);
    }
}
