// Stand-in for the Bukkit API: org.bukkit.plugin.PluginDescriptionFile (plugin.yml read with SnakeYAML).
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public final class PluginDescriptionFile {
    private final String name, version, main;
    private Map<String, Map<String, Object>> commands;

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        name = pluginName; version = pluginVersion; main = mainClass;
    }

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Map<String, Object> map = (Map<String, Object>) new Yaml(new SafeConstructor(new LoaderOptions())).load(stream);
        // A missing name, version or main becomes the text "null" here, where Bukkit throws
        // InvalidDescriptionException.
        name = String.valueOf(map.get("name")).replace(' ', '_');
        version = String.valueOf(map.get("version"));
        main = String.valueOf(map.get("main"));
        commands = (Map<String, Map<String, Object>>) map.get("commands");
    }

    public String getName() { return name; }
    public String getVersion() { return version; }
    public String getMain() { return main; }
    public String getFullName() { return name + " v" + version; }
    public Map<String, Map<String, Object>> getCommands() { return commands; }
}
