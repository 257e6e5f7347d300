// Stand-in server: the console sender; prints "[console] text" with colour codes stripped.
package standin;

import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.command.ConsoleCommandSender;

public class ConsoleImpl implements ConsoleCommandSender {
    private final ServerImpl server;
    private final Spigot spigot = new Spigot() {
        public void sendMessage(BaseComponent... components) { server.print("[console] ", ServerImpl.render(components)); }
    };

    ConsoleImpl(ServerImpl server) { this.server = server; }

    public void sendMessage(String message) { server.print("[console] ", message); }
    public String getName() { return "CONSOLE"; }
    public boolean hasPermission(String name) { return true; }
    public Spigot spigot() { return spigot; }
}
