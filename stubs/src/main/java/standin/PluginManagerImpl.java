// Stand-in server: PluginManager (plug-ins by name; events go to @EventHandler methods).
package standin;

import java.lang.reflect.*;
import java.util.*;
import org.bukkit.event.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPluginLoader;

public class PluginManagerImpl implements PluginManager {
    private final ServerImpl server;
    final JavaPluginLoader loader;
    final List<Plugin> plugins = new ArrayList<Plugin>();
    private final List<Object[]> handlers = new ArrayList<Object[]>(); // {listener, method, plugin}

    PluginManagerImpl(ServerImpl server) { this.server = server; loader = new JavaPluginLoader(server); }

    public synchronized Plugin getPlugin(String name) {
        // Bukkit first turns spaces in the asked name into underscores; this stub matches the name
        // exactly.
        for (Plugin p : plugins) if (p.getName().equals(name)) return p;
        return null;
    }

    public synchronized Plugin[] getPlugins() { return plugins.toArray(new Plugin[0]); }

    // Every method with @EventHandler and one Event parameter, public or not.
    public void registerEvents(Listener listener, Plugin plugin) {
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        Set<Method> methods = new LinkedHashSet<Method>(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        for (Method m : methods) {
            if (m.getAnnotation(EventHandler.class) == null || m.isBridge() || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) continue;
            m.setAccessible(true);
            // EventHandler priority and ignoreCancelled are not kept, so every handler runs in
            // registration order, even on cancelled events, while Bukkit orders handlers by
            // priority and can skip cancelled events.
            synchronized (this) { handlers.add(new Object[] {listener, m, plugin}); }
        }
    }

    // Handlers whose parameter type accepts the event, in registration order.
    public void callEvent(Event event) {
        List<Object[]> list;
        synchronized (this) { list = new ArrayList<Object[]>(handlers); }
        for (Object[] h : list) {
            Method m = (Method) h[1];
            Plugin plugin = (Plugin) h[2];
            if (!plugin.isEnabled() || !m.getParameterTypes()[0].isInstance(event)) continue;
            try {
                m.invoke(h[0], event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                server.error("Could not pass event " + event.getEventName() + " to " + plugin.getDescription().getFullName(), e.getCause() != null ? e.getCause() : e);
            }
        }
    }

    void disablePlugin(Plugin plugin) {
        loader.disablePlugin(plugin);
        server.getScheduler().cancelTasks(plugin);
        synchronized (this) { handlers.removeIf(h -> h[2] == plugin); }
    }
}
