// Stand-in server: implements Server (players, worlds, commands, output), ServicesManager and ItemFactory.
package standin;

import java.util.*;
import net.md_5.bungee.api.chat.*;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.*;

public class ServerImpl implements Server, ServicesManager, ItemFactory {
    final Map<String, PlayerImpl> online = new LinkedHashMap<String, PlayerImpl>();
    final Map<UUID, String> seen = new HashMap<UUID, String>();
    private final Map<String, World> worlds = new LinkedHashMap<String, World>();
    final Map<String, PluginCommand> commands = new LinkedHashMap<String, PluginCommand>();
    private final Map<String, Set<String>> removedPerms = new HashMap<String, Set<String>>();
    private final List<RegisteredServiceProvider<?>> services = new ArrayList<RegisteredServiceProvider<?>>();
    private final PluginManagerImpl pluginManager = new PluginManagerImpl(this);
    private final SchedulerImpl scheduler = new SchedulerImpl(this);
    private final ConsoleImpl console = new ConsoleImpl(this);
    private final List<String> output = new ArrayList<String>();
    private List<String> current = new ArrayList<String>();

    // Prints each line of text as prefix + line, colour codes stripped.
    synchronized void print(String prefix, String text) {
        if (text == null) return;
        for (String line : ChatColor.stripColor(text).split("\n", -1)) {
            output.add(prefix + line);
            current.add(prefix + line);
            System.out.println(prefix + line);
        }
    }

    // Plug-in exceptions: stack trace on stderr, one line "[server] error: ..." in the output.
    void error(String message, Throwable e) {
        System.err.println(message);
        e.printStackTrace();
        print("[server] error: ", message + ": " + e);
    }

    synchronized List<String> output() { return new ArrayList<String>(output); }

    synchronized List<String> capture() {
        List<String> old = current;
        current = new ArrayList<String>();
        return old;
    }

    synchronized Set<String> removedPermissions(String player) {
        return removedPerms.computeIfAbsent(player.toLowerCase(), k -> new HashSet<String>());
    }

    // Plain text of the components; a part with a click event is followed by " {command}".
    static String render(BaseComponent... components) {
        StringBuilder sb = new StringBuilder();
        for (BaseComponent c : components) render(sb, c);
        return sb.toString();
    }

    private static void render(StringBuilder sb, BaseComponent c) {
        if (!(c instanceof TextComponent)) { sb.append(c.toPlainText()); return; }
        sb.append(((TextComponent) c).getText());
        if (c.getExtra() != null) for (BaseComponent e : c.getExtra()) render(sb, e);
        if (c.getClickEvent() != null) sb.append(sb.length() == 0 || sb.charAt(sb.length() - 1) == ' ' ? "{" : " {").append(c.getClickEvent().getValue()).append('}');
    }

    // A player's "/line": PlayerCommandPreprocessEvent first, then the command unless cancelled.
    void playerCommand(PlayerImpl p, String message) {
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(p, message);
        pluginManager.callEvent(event);
        // A listener's setPlayer is ignored here; CraftBukkit dispatches the command as
        // event.getPlayer().
        if (!event.isCancelled()) dispatchCommand(p, event.getMessage().substring(1));
    }

    void playerChat(PlayerImpl p, String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(true, p, message, new HashSet<Player>(getOnlinePlayers()));
        pluginManager.callEvent(event);
        if (event.isCancelled()) return;
        // The event's format is ignored: each recipient gets "<name> message" and the console gets
        // no copy, whereas CraftBukkit sends String.format(event.getFormat(), display name,
        // message) and logs it.
        for (Player r : getOnlinePlayers()) if (event.getRecipients().contains(r)) r.sendMessage("<" + p.getDisplayName() + "> " + event.getMessage());
    }

    List<String> tabComplete(CommandSender sender, String line) {
        List<String> result = new ArrayList<String>();
        int space = line.indexOf(' ');
        if (space < 0) {
            for (String name : commands.keySet()) if (name.startsWith(line.toLowerCase())) result.add("/" + name);
            return result;
        }
        String label = line.substring(0, space).toLowerCase();
        PluginCommand cmd = getPluginCommand(label);
        try {
            if (cmd != null) result.addAll(cmd.tabComplete(sender, label, line.substring(space + 1).split(" ", -1)));
        } catch (Throwable e) {
            error("Unhandled exception during tab completion for command '/" + label + "'", e);
        }
        return result;
    }

    // Runs a plug-in command (label = command name as typed, args split on spaces) or answers "Unknown command".
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        String label = parts.length == 0 ? "" : parts[0].toLowerCase();
        PluginCommand cmd = getPluginCommand(label);
        if (cmd == null) {
            sender.sendMessage("Unknown command");
            return false;
        }
        String[] args = new String[parts.length - 1];
        System.arraycopy(parts, 1, args, 0, args.length);
        try {
            cmd.execute(sender, label, args);
        } catch (Throwable e) {
            error("Unhandled exception executing command '" + label + "' in plugin " + cmd.getPlugin().getName(), e);
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
        }
        return true;
    }

    /**
     * Bukkit's command map also resolves "plugin:name" labels; here only keys of the commands map
     * count.
     */
    public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }

    // Exact name first, else the online name with that prefix closest in length (case-insensitive).
    public synchronized Player getPlayer(String name) {
        Player found = getPlayerExact(name);
        int delta = Integer.MAX_VALUE;
        if (found == null) for (PlayerImpl p : online.values()) {
            int d = p.getName().length() - name.length();
            if (p.getName().toLowerCase().startsWith(name.toLowerCase()) && d < delta) { found = p; delta = d; }
        }
        return found;
    }

    public synchronized Player getPlayerExact(String name) { return online.get(name.toLowerCase()); }
    public synchronized Collection<? extends Player> getOnlinePlayers() { return new ArrayList<Player>(online.values()); }
    public PluginManagerImpl getPluginManager() { return pluginManager; }
    public ConsoleImpl getConsoleSender() { return console; }
    public SchedulerImpl getScheduler() { return scheduler; }
    public ServicesManager getServicesManager() { return this; }

    // Worlds are created on demand, one per name (case-insensitive).
    public synchronized World getWorld(String name) {
        // Bukkit returns null for a world that is not loaded; this stub makes one for any name.
        return name == null ? null : worlds.computeIfAbsent(name.toLowerCase(), k -> new WorldImpl(this, name));
    }

    public synchronized OfflinePlayer getOfflinePlayer(UUID id) {
        for (PlayerImpl p : online.values()) if (p.getUniqueId().equals(id)) return p;
        return offline(id, seen.get(id));
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        Player p = getPlayerExact(name);
        return p != null ? p : offline(PlayerImpl.uuid(name), name);
    }

    private OfflinePlayer offline(UUID id, String name) {
        return new OfflinePlayer() {
            public String getName() { return name; }
            public UUID getUniqueId() { return id; }
            public boolean isOnline() { return getPlayer() != null; }
            public boolean hasPlayedBefore() { return seen.containsKey(id); }
            public Player getPlayer() { OfflinePlayer p = getOfflinePlayer(id); return p instanceof Player ? (Player) p : null; }
            public boolean equals(Object o) { return o instanceof OfflinePlayer && id.equals(((OfflinePlayer) o).getUniqueId()); }
            public int hashCode() { return id.hashCode(); }
        };
    }

    /**
     * The owner is not stored, unlike Bukkit, whose inventory reports it as its holder.
     */
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size < 9 || size > 54 || size % 9 != 0) throw new IllegalArgumentException("Chests must have a size that is a multiple of 9 between 9 and 54 slots (got " + size + ")");
        return new InventoryImpl(size, title, InventoryType.CHEST);
    }

    public ItemFactory getItemFactory() { return this; }
    /**
     * Every non-air material gets the same plain meta here; CraftBukkit returns a type-specific
     * meta, such as one for books or leather armour.
     */
    public ItemMeta getItemMeta(Material material) { return material.isAir() ? null : new ItemMetaImpl(); }
    public boolean equals(ItemMeta a, ItemMeta b) { return (a == null ? new ItemMetaImpl() : a).equals(b == null ? new ItemMetaImpl() : b); }

    // Providers of a service, in registration order.
    public synchronized <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        // No ServiceRegisterEvent is fired here, unlike Bukkit.
        services.add(new RegisteredServiceProvider<T>(service, provider, priority, plugin));
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        // The first provider registered wins here; Bukkit returns the one with the highest
        // priority.
        for (RegisteredServiceProvider<?> r : services) if (r.getService() == service) return (RegisteredServiceProvider<T>) r;
        return null;
    }
}
