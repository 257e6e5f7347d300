// Stand-in for the Bukkit API: org.bukkit.Chunk (only used as a type).
package org.bukkit;

public interface Chunk {
}
