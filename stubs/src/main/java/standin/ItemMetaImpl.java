// Stand-in server: the ItemMeta implementation (display name and lore).
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemMetaImpl implements ItemMeta {
    private String displayName;
    private List<String> lore;

    public boolean hasDisplayName() { return displayName != null; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String name) { displayName = name == null || name.isEmpty() ? null : name; }
    public boolean hasLore() { return lore != null; }
    public List<String> getLore() { return lore == null ? null : new ArrayList<String>(lore); }
    public void setLore(List<String> lore) { this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<String>(lore); }

    public ItemMetaImpl clone() {
        ItemMetaImpl m = new ItemMetaImpl();
        m.displayName = displayName;
        m.lore = getLore();
        return m;
    }

    public boolean equals(Object o) {
        return o instanceof ItemMetaImpl && Objects.equals(displayName, ((ItemMetaImpl) o).displayName) && Objects.equals(lore, ((ItemMetaImpl) o).lore);
    }

    public int hashCode() { return Objects.hash(displayName, lore); }
}
