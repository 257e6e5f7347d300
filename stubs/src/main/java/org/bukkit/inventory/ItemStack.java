// Stand-in for the Bukkit API: org.bukkit.inventory.ItemStack (value class; meta comes from Bukkit.getItemFactory()).
package org.bukkit.inventory;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }
    public ItemStack(Material type, int amount) { this.type = type; this.amount = amount; }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public int getMaxStackSize() { return type.getMaxStackSize(); }
    public ItemMeta getItemMeta() { return meta == null ? Bukkit.getItemFactory().getItemMeta(type) : meta.clone(); }
    public boolean hasItemMeta() { return meta != null && !Bukkit.getItemFactory().equals(meta, null); }
    /**
     * Always accepts and returns true, while Bukkit returns false for meta not applicable to the
     * type and converts the meta to suit it.
     */
    public boolean setItemMeta(ItemMeta itemMeta) { meta = itemMeta == null ? null : itemMeta.clone(); return true; }

    public boolean isSimilar(ItemStack stack) {
        return stack != null && type == stack.type && Bukkit.getItemFactory().equals(meta, stack.meta);
    }

    public boolean equals(Object obj) {
        return obj instanceof ItemStack && amount == ((ItemStack) obj).amount && isSimilar((ItemStack) obj);
    }

    public int hashCode() { return (31 * (31 + type.hashCode()) + amount) * 31 + (hasItemMeta() ? meta.hashCode() : 0); }

    public ItemStack clone() {
        try {
            ItemStack s = (ItemStack) super.clone();
            if (meta != null) s.meta = meta.clone();
            return s;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }
}
