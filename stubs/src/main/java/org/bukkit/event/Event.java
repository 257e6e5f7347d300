// Stand-in for the Bukkit API: org.bukkit.event.Event.
package org.bukkit.event;

public abstract class Event {
    public Event() { this(false); }
    /**
     * The async flag is dropped; Bukkit keeps it for isAsynchronous.
     */
    public Event(boolean isAsync) {}

    public String getEventName() { return getClass().getSimpleName(); }
    public abstract HandlerList getHandlers();
}
