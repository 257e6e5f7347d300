// Stand-in for the Bukkit API: org.bukkit.command.Command (only the members called).
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public abstract class Command {
    private final String name;
    protected String usageMessage;

    protected Command(String name) { this.name = name; this.usageMessage = "/" + name; }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    // Default completion: online player names starting with the last argument.
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        List<String> matched = new ArrayList<String>();
        String last = args.length == 0 ? "" : args[args.length - 1].toLowerCase();
        for (Player p : Bukkit.getOnlinePlayers()) if (args.length > 0 && p.getName().toLowerCase().startsWith(last)) matched.add(p.getName());
        matched.sort(String.CASE_INSENSITIVE_ORDER);
        return matched;
    }

    public String getName() { return name; }
    public String getLabel() { return name; }
    public String getUsage() { return usageMessage; }
    public Command setUsage(String usage) { usageMessage = usage == null ? "" : usage; return this; }
}
