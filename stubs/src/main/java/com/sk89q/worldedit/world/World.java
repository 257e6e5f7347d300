// Stand-in for the WorldEdit API (World): called members only.
package com.sk89q.worldedit.world;

public interface World {
    String getName();
}
