// Stand-in server: an online Player; every message it gets prints as "[Name] text".
package standin;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.*;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.*;
import org.bukkit.inventory.*;

public class PlayerImpl implements Player {
    private final ServerImpl server;
    private final String name;
    private final UUID id;
    Location location;
    GameMode gameMode = GameMode.SURVIVAL;
    boolean sleeping;
    private final PlayerInventoryImpl inventory = new PlayerInventoryImpl();
    private final ViewImpl crafting = new ViewImpl(this, new InventoryImpl(5, "Crafting", InventoryType.CRAFTING), "Crafting");
    ViewImpl open;
    boolean online = true;
    private int level, totalExp;
    private float exp;
    private final Spigot spigot = new Spigot() {
        public void sendMessage(BaseComponent... components) { sendMessage(ChatMessageType.CHAT, components); }
        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            server.print("[" + name + "] " + (type == ChatMessageType.ACTION_BAR ? "actionbar: " : ""), ServerImpl.render(components));
        }
    };

    PlayerImpl(ServerImpl server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.id = uuid(name);
        this.location = location;
    }

    static UUID uuid(String name) { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)); }

    public void sendMessage(String message) { server.print("[" + name + "] ", message); }
    public String getName() { return name; }
    /**
     * Any node not removed for this player's name counts as granted, where Bukkit checks
     * permission attachments and the node's default for ops and non-ops.
     */
    public boolean hasPermission(String node) { return !server.removedPermissions(name).contains(node.toLowerCase()); }
    public Spigot spigot() { return spigot; }
    public UUID getUniqueId() { return id; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public PlayerInventory getInventory() { return inventory; }

    // Like Bukkit, opening a window first closes the one already open.
    public InventoryView openInventory(Inventory inv) {
        if (open != null) closeInventory();
        // No InventoryOpenEvent is fired here, unlike Bukkit, where a listener can cancel the
        // opening.
        open = new ViewImpl(this, inv, ((InventoryImpl) inv).title);
        inv.getViewers().add(this);
        return open;
    }

    // Fires InventoryCloseEvent; the window already counts as closed while the event runs.
    public void closeInventory() {
        ViewImpl view = open;
        if (view == null) return;
        open = null;
        view.getTopInventory().getViewers().remove(this);
        server.getPluginManager().callEvent(new InventoryCloseEvent(view));
    }

    public InventoryView getOpenInventory() { return open != null ? open : crafting; }
    public GameMode getGameMode() { return gameMode; }
    public boolean isSleeping() { return sleeping; }
    public String getDisplayName() { return name; }
    public boolean isOnline() { return online; }
    /**
     * Always true here; Bukkit answers from the player's saved data.
     */
    public boolean hasPlayedBefore() { return true; }
    public Player getPlayer() { return online ? this : null; }
    /**
     * Empty here; Bukkit resends the inventory to the client.
     */
    public void updateInventory() {}
    public int getTotalExperience() { return totalExp; }
    public void setTotalExperience(int exp) { totalExp = exp; }

    // As in Minecraft: progress moves by amount / points to the next level, carrying whole levels over.
    public void giveExp(int amount) {
        exp += (float) amount / getExpToLevel();
        totalExp = (int) Math.max(0, Math.min(Integer.MAX_VALUE, (long) totalExp + amount));
        while (exp < 0) {
            float f = exp * getExpToLevel();
            boolean had = level > 0;
            addLevels(-1);
            exp = had ? 1 + f / getExpToLevel() : 0;
        }
        while (exp >= 1) {
            exp = (exp - 1) * getExpToLevel();
            addLevels(1);
            exp /= getExpToLevel();
        }
    }

    private void addLevels(int amount) {
        level += amount;
        if (level < 0) { level = 0; exp = 0; totalExp = 0; }
    }

    private int getExpToLevel() { return level >= 30 ? 112 + (level - 30) * 9 : level >= 15 ? 37 + (level - 15) * 5 : 7 + level * 2; }
    public void setLevel(int level) { this.level = level; }
    /**
     * Any value is stored here; Bukkit rejects progress outside 0 to 1.
     */
    public void setExp(float exp) { this.exp = exp; }
    public boolean equals(Object o) { return o instanceof Player && id.equals(((Player) o).getUniqueId()); }
    public int hashCode() { return 97 * 5 + id.hashCode(); }
    public String toString() { return "CraftPlayer{name=" + name + "}"; }
}
