// Stand-in server: a World known only by its name.
package standin;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class WorldImpl implements World {
    private final ServerImpl server;
    private final String name;

    WorldImpl(ServerImpl server, String name) { this.server = server; this.name = name; }

    public String getName() { return name; }

    // Prints "[server] dropped <item> at <world> <x> <y> <z>"; the item is gone afterwards.
    public Item dropItemNaturally(Location at, ItemStack item) {
        ItemStack copy = item.clone();
        server.print("[server] ", "dropped " + StandInServer.describe(copy) + " at " + name + " " + at.getBlockX() + " " + at.getBlockY() + " " + at.getBlockZ());
        return () -> copy;
    }
}
