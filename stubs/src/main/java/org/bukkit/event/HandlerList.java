// Stand-in for the Bukkit API: org.bukkit.event.HandlerList (the stand-in server dispatches by @EventHandler methods).
package org.bukkit.event;

/**
 * Holds nothing, unlike Bukkit's, which keeps each event's registered listeners.
 */
public class HandlerList {
}
