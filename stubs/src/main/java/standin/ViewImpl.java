// Stand-in server: InventoryView of a window (top) over the player's own inventory (bottom).
package standin;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class ViewImpl extends InventoryView {
    private final HumanEntity player;
    private final Inventory top;
    private String title;

    ViewImpl(HumanEntity player, Inventory top, String title) { this.player = player; this.top = top; this.title = title; }

    public Inventory getTopInventory() { return top; }
    public Inventory getBottomInventory() { return player.getInventory(); }
    public HumanEntity getPlayer() { return player; }
    public InventoryType getType() { return top.getType(); }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}
