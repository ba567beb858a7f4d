// Stand-in for Bukkit's Enchantment: the enchantments the plug-in uses, with their vanilla maximum level.
package org.bukkit.enchantments;

public enum Enchantment {
    BLAST_PROTECTION(4), MENDING(1), PROTECTION(4), UNBREAKING(3);

    private final int maxLevel;

    Enchantment(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public int getMaxLevel() {
        return maxLevel;
    }
}
