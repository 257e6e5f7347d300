// Stand-in for the Kingdoms API (Kingdom): called members only.
package org.kingdoms.constants.kingdom;

import org.bukkit.Bukkit;

public class Kingdom {
    private final String name;
    private int resourcepoints;

    public Kingdom(String name, int resourcepoints) {
        this.name = name;
        this.resourcepoints = resourcepoints;
    }

    public int getResourcepoints() { return resourcepoints; }

    public void setResourcepoints(int resourcepoints) {
        this.resourcepoints = resourcepoints;
        Bukkit.getConsoleSender().sendMessage("[Kingdoms] " + name + " resourcepoints " + resourcepoints);
    }
}
