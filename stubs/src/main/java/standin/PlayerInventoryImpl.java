// Stand-in server: PlayerInventory (36 storage slots: hotbar 0-8, main 9-35).
package standin;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.PlayerInventory;

public class PlayerInventoryImpl extends InventoryImpl implements PlayerInventory {
    PlayerInventoryImpl(HumanEntity owner) { super(owner, 36, "Player", InventoryType.PLAYER); }
}
