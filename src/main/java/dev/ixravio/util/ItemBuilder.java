/*
 * Builds one ItemStack. The constructor takes the stack's ItemMeta once, the setters edit that
 * meta, and build writes it back onto the stack. So names, lore, glint, enchantments and the like
 * reach the item only in build, while amount is set on the stack at once.
 */
package dev.ixravio.util;

import java.util.List;
import java.util.function.Consumer;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Every setter changes this builder and returns it, so a result may be ignored.
 */
public class ItemBuilder {

    private final ItemStack item;
    private final ItemMeta meta;

    public ItemBuilder(Material material) {
        this.item = new ItemStack(material);
        this.meta = item.getItemMeta();
    }

    public static ItemBuilder item(Material material) {
        return new ItemBuilder(material);
    }

    public ItemBuilder name(Component name) {
        meta.displayName(name);
        return this;
    }

    public ItemBuilder lore(Component... lore) {
        // List.of rejects null elements, so a null line throws NullPointerException.
        return lore(List.of(lore));
    }

    public ItemBuilder lore(List<Component> lore) {
        meta.lore(lore);
        return this;
    }

    public ItemBuilder glow() {
        meta.setEnchantmentGlintOverride(true);
        return this;
    }

    public ItemBuilder editMeta(Consumer<ItemMeta> consumer) {
        consumer.accept(meta);
        return this;
    }

    /**
     * A null owner leaves the head plain.
     */
    public ItemBuilder skullOwner(Player owner) {
        // The cast fails with ClassCastException when the material's meta is not SkullMeta, as for
        // anything but a head.
        if (owner != null) ((SkullMeta) meta).setOwningPlayer(owner);
        return this;
    }

    public ItemBuilder amount(int amount) {
        item.setAmount(amount);
        return this;
    }

    public ItemBuilder unbreakable() {
        meta.setUnbreakable(true);
        return this;
    }

    /**
     * Levels above the vanilla maximum are kept.
     */
    public ItemBuilder addEnchantment(Enchantment enchantment, int level) {
        meta.addEnchant(enchantment, level, true);
        return this;
    }

    /**
     * Every call returns the same ItemStack object, so building twice yields one item, not two
     * copies.
     */
    public ItemStack build() {
        item.setItemMeta(meta);
        return item;
    }
}
