// Stand-in server: Inventory (slots hold copies; addItem as in CraftBukkit).
package standin;

import java.util.*;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.*;

public class InventoryImpl implements Inventory {
    private final ItemStack[] items;
    private final InventoryType type;
    final String title;
    private final List<HumanEntity> viewers = new ArrayList<HumanEntity>();

    InventoryImpl(int size, String title, InventoryType type) {
        items = new ItemStack[size];
        this.title = title;
        this.type = type;
    }

    public int getSize() { return items.length; }
    public ItemStack getItem(int index) { return items[index]; }

    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType().isAir() || item.getAmount() <= 0 ? null : item.clone();
    }

    // Fills similar stacks first, then empty slots; returns what did not fit by argument index.
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> leftover = new HashMap<Integer, ItemStack>();
        // A null argument fails here with NullPointerException. CraftBukkit rejects it with
        // IllegalArgumentException.
        for (int i = 0; i < add.length; i++) {
            ItemStack item = add[i];
            while (true) {
                int partial = -1;
                for (int j = 0; j < items.length && partial < 0; j++)
                    if (items[j] != null && items[j].getAmount() < items[j].getMaxStackSize() && items[j].isSimilar(item)) partial = j;
                if (partial == -1) {
                    int free = firstEmpty(), max = Math.min(item.getMaxStackSize(), 64);
                    if (free == -1) { leftover.put(i, item); break; }
                    if (item.getAmount() <= max) { setItem(free, item); break; }
                    ItemStack stack = item.clone();
                    stack.setAmount(max);
                    setItem(free, stack);
                    item.setAmount(item.getAmount() - max);
                } else {
                    ItemStack p = items[partial];
                    int sum = item.getAmount() + p.getAmount(), max = p.getMaxStackSize();
                    if (sum <= max) { p.setAmount(sum); break; }
                    p.setAmount(max);
                    item.setAmount(sum - max);
                }
            }
        }
        return leftover;
    }

    public ItemStack[] getContents() { return Arrays.copyOf(items, items.length); }
    public ItemStack[] getStorageContents() { return getContents(); }

    public int firstEmpty() {
        for (int i = 0; i < items.length; i++) if (items[i] == null) return i;
        return -1;
    }

    public List<HumanEntity> getViewers() { return viewers; }
    public InventoryType getType() { return type; }
}
