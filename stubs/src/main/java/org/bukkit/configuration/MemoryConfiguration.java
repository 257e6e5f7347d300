// Stand-in for the Bukkit API: org.bukkit.configuration.MemoryConfiguration (the root section).
package org.bukkit.configuration;

public class MemoryConfiguration extends MemorySection {
    public MemoryConfiguration() {}
}
