// Stand-in for the Bukkit API: org.bukkit.command.PluginCommandYamlParser (a plug-in's commands from plugin.yml).
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.bukkit.plugin.Plugin;

public class PluginCommandYamlParser {
    public static List<Command> parse(Plugin plugin) {
        List<Command> cmds = new ArrayList<Command>();
        Map<String, Map<String, Object>> map = plugin.getDescription().getCommands();
        if (map != null) for (Map.Entry<String, Map<String, Object>> e : map.entrySet()) {
            PluginCommand c = new PluginCommand(e.getKey(), plugin);
            // Only usage is read; Bukkit also applies description, aliases and permission entries.
            if (e.getValue() != null && e.getValue().get("usage") != null) c.setUsage(e.getValue().get("usage").toString());
            cmds.add(c);
        }
        return cmds;
    }
}
