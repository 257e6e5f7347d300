// Stand-in for the Bukkit API: org.bukkit.Material (the constants used, real stack sizes).
package org.bukkit;

public enum Material {
    AIR, CAVE_AIR, VOID_AIR, STONE, DIRT, CHEST, PISTON, STICKY_PISTON,
    EMERALD_BLOCK, BOOK, DIAMOND, EMERALD, GOLD_INGOT, GOLD_NUGGET, COAL, REDSTONE, LAPIS_LAZULI,
    EXPERIENCE_BOTTLE, GLASS_BOTTLE, LEAD,
    OAK_LEAVES, SPRUCE_LEAVES, BIRCH_LEAVES, JUNGLE_LEAVES, BIRCH_FENCE_GATE, JUNGLE_FENCE, SPRUCE_FENCE,
    DARK_OAK_FENCE, WHITE_WOOL, ORANGE_WOOL, MAGENTA_WOOL, LIGHT_BLUE_WOOL, YELLOW_WOOL, LIME_WOOL, PINK_WOOL,
    GRAY_WOOL, LIGHT_GRAY_WOOL, CYAN_WOOL, PURPLE_WOOL, BLUE_WOOL, BROWN_WOOL, GREEN_WOOL, RED_WOOL, BLACK_WOOL,
    WHITE_STAINED_GLASS, ORANGE_STAINED_GLASS, MAGENTA_STAINED_GLASS, LIGHT_BLUE_STAINED_GLASS, YELLOW_STAINED_GLASS,
    LIME_STAINED_GLASS, PINK_STAINED_GLASS, GRAY_STAINED_GLASS, LIGHT_GRAY_STAINED_GLASS, CYAN_STAINED_GLASS,
    PURPLE_STAINED_GLASS, BLUE_STAINED_GLASS, BROWN_STAINED_GLASS, GREEN_STAINED_GLASS, RED_STAINED_GLASS,
    BLACK_STAINED_GLASS, GRAY_STAINED_GLASS_PANE,
    ENCHANTED_BOOK(1), WOODEN_SHOVEL(1), GOLDEN_SHOVEL(1), IRON_SWORD(1), DIAMOND_SWORD(1),
    IRON_PICKAXE(1), DIAMOND_PICKAXE(1);

    private final int maxStack;

    Material() { this(64); }
    Material(int maxStack) { this.maxStack = maxStack; }

    public int getMaxStackSize() { return maxStack; }
    public boolean isAir() { return this == AIR || this == CAVE_AIR || this == VOID_AIR; }

    public static Material getMaterial(String name) {
        try { return name == null ? null : valueOf(name); } catch (IllegalArgumentException e) { return null; }
    }

    /**
     * A null name throws NullPointerException here; Bukkit rejects it with
     * IllegalArgumentException.
     */
    public static Material matchMaterial(String name) {
        String n = name.toUpperCase(java.util.Locale.ROOT);
        return getMaterial((n.startsWith("MINECRAFT:") ? n.substring(10) : n).replaceAll("\\s+", "_").replaceAll("\\W", ""));
    }
}
