/*
 * Lists the materials the plugin builds items from, each wrapping the Bukkit Material of the same
 * name, so callers make stacks with newItemStack. getRandom swaps a stained glass or wool entry
 * for a random other colour of the same kind by matching the name suffixes in KINDS. Every other
 * entry has no kind and comes back unchanged.
 */
package com.TradeMe.CMILib;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * The materials the trade modes show, each naming its Bukkit Material.
 */
public enum CMIMaterial {
    OAK_LEAVES(Material.OAK_LEAVES),
    SPRUCE_LEAVES(Material.SPRUCE_LEAVES),
    BIRCH_LEAVES(Material.BIRCH_LEAVES),
    JUNGLE_LEAVES(Material.JUNGLE_LEAVES),
    PISTON(Material.PISTON),
    STICKY_PISTON(Material.STICKY_PISTON),
    BIRCH_FENCE_GATE(Material.BIRCH_FENCE_GATE),
    JUNGLE_FENCE(Material.JUNGLE_FENCE),
    SPRUCE_FENCE(Material.SPRUCE_FENCE),
    DARK_OAK_FENCE(Material.DARK_OAK_FENCE),
    STONE(Material.STONE),
    BOOK(Material.BOOK),
    ENCHANTED_BOOK(Material.ENCHANTED_BOOK),
    GLASS_BOTTLE(Material.GLASS_BOTTLE),
    EXPERIENCE_BOTTLE(Material.EXPERIENCE_BOTTLE),
    GOLD_INGOT(Material.GOLD_INGOT),
    GOLD_NUGGET(Material.GOLD_NUGGET),
    EMERALD(Material.EMERALD),
    EMERALD_BLOCK(Material.EMERALD_BLOCK),
    DIAMOND(Material.DIAMOND),
    COAL(Material.COAL),
    REDSTONE(Material.REDSTONE),
    LAPIS_LAZULI(Material.LAPIS_LAZULI),
    WOODEN_SHOVEL(Material.WOODEN_SHOVEL),
    GOLDEN_SHOVEL(Material.GOLDEN_SHOVEL),
    IRON_SWORD(Material.IRON_SWORD),
    DIAMOND_SWORD(Material.DIAMOND_SWORD),
    IRON_PICKAXE(Material.IRON_PICKAXE),
    DIAMOND_PICKAXE(Material.DIAMOND_PICKAXE),
    LEAD(Material.LEAD),
    WHITE_STAINED_GLASS(Material.WHITE_STAINED_GLASS),
    ORANGE_STAINED_GLASS(Material.ORANGE_STAINED_GLASS),
    MAGENTA_STAINED_GLASS(Material.MAGENTA_STAINED_GLASS),
    LIGHT_BLUE_STAINED_GLASS(Material.LIGHT_BLUE_STAINED_GLASS),
    YELLOW_STAINED_GLASS(Material.YELLOW_STAINED_GLASS),
    LIME_STAINED_GLASS(Material.LIME_STAINED_GLASS),
    PINK_STAINED_GLASS(Material.PINK_STAINED_GLASS),
    GRAY_STAINED_GLASS(Material.GRAY_STAINED_GLASS),
    LIGHT_GRAY_STAINED_GLASS(Material.LIGHT_GRAY_STAINED_GLASS),
    CYAN_STAINED_GLASS(Material.CYAN_STAINED_GLASS),
    PURPLE_STAINED_GLASS(Material.PURPLE_STAINED_GLASS),
    BLUE_STAINED_GLASS(Material.BLUE_STAINED_GLASS),
    BROWN_STAINED_GLASS(Material.BROWN_STAINED_GLASS),
    GREEN_STAINED_GLASS(Material.GREEN_STAINED_GLASS),
    RED_STAINED_GLASS(Material.RED_STAINED_GLASS),
    BLACK_STAINED_GLASS(Material.BLACK_STAINED_GLASS),
    WHITE_WOOL(Material.WHITE_WOOL),
    ORANGE_WOOL(Material.ORANGE_WOOL),
    MAGENTA_WOOL(Material.MAGENTA_WOOL),
    LIGHT_BLUE_WOOL(Material.LIGHT_BLUE_WOOL),
    YELLOW_WOOL(Material.YELLOW_WOOL),
    LIME_WOOL(Material.LIME_WOOL),
    PINK_WOOL(Material.PINK_WOOL),
    GRAY_WOOL(Material.GRAY_WOOL),
    LIGHT_GRAY_WOOL(Material.LIGHT_GRAY_WOOL),
    CYAN_WOOL(Material.CYAN_WOOL),
    PURPLE_WOOL(Material.PURPLE_WOOL),
    BLUE_WOOL(Material.BLUE_WOOL),
    BROWN_WOOL(Material.BROWN_WOOL),
    GREEN_WOOL(Material.GREEN_WOOL),
    RED_WOOL(Material.RED_WOOL),
    BLACK_WOOL(Material.BLACK_WOOL),
    /**
     * Its name contains _STAINED_GLASS but ends in _PANE, so kind finds no suffix, and getRandom
     * never swaps it or picks it.
     */
    GRAY_STAINED_GLASS_PANE(Material.GRAY_STAINED_GLASS_PANE);

    /**
     * Name suffixes that group the coloured entries into kinds for getRandom; a name must end with
     * one of them to have a kind.
     */
    private static final String[] KINDS = { "_STAINED_GLASS", "_WOOL" };
    private final Material material;

    CMIMaterial(Material material) {
        this.material = material;
    }

    /**
     * Builds a fresh single stack on each call, so callers may change it freely.
     */
    public ItemStack newItemStack() {
        return new ItemStack(material);
    }

    /**
     * Returns the first KINDS suffix that the entry's name ends with, or null: WHITE_WOOL gives
     * "_WOOL", and STONE gives null.
     */
    private static String kind(CMIMaterial mat) {
        for (String kind : KINDS)
            if (mat.name().endsWith(kind))
                return kind;
        return null;
    }

    // Another colour of the same kind (e.g. any coloured wool for WHITE_WOOL); the material itself when it has none.
    public static CMIMaterial getRandom(CMIMaterial mat) {
        // A null kind leaves others empty, so an entry without a kind returns itself.
        String kind = kind(mat);
        List<CMIMaterial> others = new ArrayList<CMIMaterial>();
        // Scans all values on each call. For WHITE_WOOL it collects the fifteen other wools and
        // leaves out the argument itself.
        for (CMIMaterial one : values())
            if (one != mat && kind != null && kind.equals(kind(one)))
                others.add(one);
        // With fifteen candidates, nextInt(15) picks an index from 0 to 14, so each other colour
        // is equally likely.
        return others.isEmpty() ? mat : others.get(ThreadLocalRandom.current().nextInt(others.size()));
    }
}
