// Stand-in for the Bukkit API: org.bukkit.configuration.file.YamlConfigurationOptions (only the indent).
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    private int indent = 2;

    public int indent() { return indent; }
    public YamlConfigurationOptions indent(int value) { indent = value; return this; }
}
