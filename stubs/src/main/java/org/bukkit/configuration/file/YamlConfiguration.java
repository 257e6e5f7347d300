// Stand-in for the Bukkit API: org.bukkit.configuration.file.YamlConfiguration (on SnakeYAML, block style).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.representer.Representer;

public class YamlConfiguration extends FileConfiguration {
    private Yaml yaml() {
        DumperOptions d = new DumperOptions();
        d.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        d.setSplitLines(false);
        LoaderOptions l = new LoaderOptions();
        l.setMaxAliasesForCollections(Integer.MAX_VALUE);
        return new Yaml(new SafeConstructor(l), new Representer(d), d, l);
    }

    public String saveToString() {
        Map<String, Object> values = plain(this);
        return values.isEmpty() ? "" : yaml().dump(values);
    }

    private static Map<String, Object> plain(ConfigurationSection section) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        for (String key : section.getKeys(false)) {
            Object v = section.get(key);
            out.put(key, v instanceof ConfigurationSection ? plain((ConfigurationSection) v) : v);
        }
        return out;
    }

    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object input;
        try {
            input = yaml().load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e);
        }
        map.clear();
        if (input != null && !(input instanceof Map)) throw new InvalidConfigurationException("Top level is not a Map.");
        if (input != null) load(this, (Map<?, ?>) input);
    }

    private static void load(ConfigurationSection section, Map<?, ?> input) {
        for (Map.Entry<?, ?> e : input.entrySet()) {
            String key = String.valueOf(e.getKey());
            // Every map becomes a section here, while Bukkit turns a map with a == key into a
            // ConfigurationSerializable object.
            if (e.getValue() instanceof Map) load(section.createSection(key), (Map<?, ?>) e.getValue());
            else section.set(key, e.getValue());
        }
    }

    // A missing file gives an empty configuration; an unreadable one is reported.
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (FileNotFoundException ex) {
        } catch (IOException | InvalidConfigurationException ex) {
            // Bukkit reports this through its logger at SEVERE level; this stub prints to standard
            // error.
            System.err.println("Cannot load " + file);
            ex.printStackTrace();
        }
        return config;
    }
}
