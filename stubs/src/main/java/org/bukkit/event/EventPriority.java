// Stand-in for the Bukkit API: org.bukkit.event.EventPriority (dispatch order).
package org.bukkit.event;

public enum EventPriority { LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR }
