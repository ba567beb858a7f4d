// Stand-in for Minecraft's ItemStack; the stand-in only needs its item type.
package net.minecraft.world.item;

import org.bukkit.Material;

public record ItemStack(Material item) {
    public static ItemStack fromBukkitCopy(org.bukkit.inventory.ItemStack stack) {
        return new ItemStack(stack.getType());
    }
}
