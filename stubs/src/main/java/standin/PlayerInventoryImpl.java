// Stand-in server: PlayerInventory (36 storage slots: hotbar 0-8, main 9-35).
package standin;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.PlayerInventory;

public class PlayerInventoryImpl extends InventoryImpl implements PlayerInventory {
    PlayerInventoryImpl() { super(36, "Player", InventoryType.PLAYER); }
}
