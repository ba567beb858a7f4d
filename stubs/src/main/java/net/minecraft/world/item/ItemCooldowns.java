// Stand-in for Minecraft's ItemCooldowns: ticks left per item type.
package net.minecraft.world.item;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Material;

public class ItemCooldowns {
    /**
     * Keyed by Bukkit material, not by Minecraft's item or cooldown group.
     */
    private final Map<Material, Integer> cooldowns = new EnumMap<>(Material.class);

    public boolean isOnCooldown(ItemStack stack) {
        return cooldowns.containsKey(stack.item());
    }

    public void addCooldown(ItemStack stack, int ticks) {
        cooldowns.put(stack.item(), ticks);
    }

    public void tick() {
        cooldowns.replaceAll((item, ticks) -> ticks - 1);
        cooldowns.values().removeIf(ticks -> ticks <= 0);
    }
}
