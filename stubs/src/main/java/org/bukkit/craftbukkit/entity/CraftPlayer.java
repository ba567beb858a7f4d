// Stand-in for CraftBukkit's CraftPlayer: the Bukkit side of a ServerPlayer; what it is shown is printed.
package org.bukkit.craftbukkit.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.craftbukkit.CraftWorld;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;

public class CraftPlayer implements Player {
    private final ServerPlayer handle;
    /**
     * Its holder is null, unlike CraftBukkit, where a player's own inventory is held by that
     * player.
     */
    private final Inventory inventory = new Inventory(null, 41, null);
    private final Map<String, FixedMetadataValue> metadata = new HashMap<>();
    private Inventory openInventory;
    private boolean op;

    public CraftPlayer(ServerPlayer handle) {
        this.handle = handle;
    }

    public ServerPlayer getHandle() {
        return handle;
    }

    public static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }

    private void show(String text) {
        System.out.println("[" + getName() + "] " + text);
    }

    @Override
    public String getName() {
        return handle.getScoreboardName();
    }

    @Override
    public UUID getUniqueId() {
        return handle.getUUID();
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /**
     * No permissions are granted here, so each one falls back to op, as Bukkit does for permissions
     * that no one set.
     */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(Component message) {
        show(plain(message));
    }

    @Override
    public World getWorld() {
        return handle.level().getWorld();
    }

    @Override
    public Location getLocation() {
        return new Location(getWorld(), handle.position().x, handle.position().y, handle.position().z, handle.getYRot(), handle.getXRot());
    }

    @Override
    public boolean teleport(Location location) {
        ServerLevel level = ((CraftWorld) location.getWorld()).getHandle();
        if (level != handle.level()) {
            handle.level().getEntities().remove(handle);
            level.addNewPlayer(handle);
        }
        // Only the position changes here; the location's yaw and pitch are dropped, unlike Bukkit,
        // which applies them.
        handle.setPos(location.x(), location.y(), location.z());
        show(String.format("teleported to %s %.1f %.1f %.1f", level.getName(), location.x(), location.y(), location.z()));
        // Always true, as no PlayerTeleportEvent is fired that could cancel it, unlike Bukkit.
        return true;
    }

    @Override
    public void setInvulnerable(boolean invulnerable) {
        handle.setInvulnerable(invulnerable);
    }

    @Override
    public void setMetadata(String key, FixedMetadataValue value) {
        metadata.put(key, value);
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        show("sound " + sound);
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    public Inventory getOpenInventory() {
        // Null when no menu is open, where Bukkit returns an InventoryView that is never null.
        return openInventory;
    }

    @Override
    public void openInventory(Inventory inventory) {
        // No InventoryOpenEvent is fired, unlike CraftBukkit.
        openInventory = inventory;
        show("menu \"" + plain(inventory.getTitle()) + "\"");
        String previous = null;
        int from = 0;
        for (int slot = 0; slot <= inventory.getSize(); slot++) {
            String item = slot < inventory.getSize() ? describe(inventory.getItem(slot)) : null;
            if (slot > 0 && !java.util.Objects.equals(item, previous)) {
                if (previous != null) System.out.println("  " + (from == slot - 1 ? from : from + "-" + (slot - 1)) + ": " + previous);
                from = slot;
            }
            previous = item;
        }
    }

    /**
     * Material and amount, name, glint, enchantments and lore lines; null for an empty slot.
     */
    public static String describe(ItemStack item) {
        if (item == null) return null;
        StringBuilder text = new StringBuilder(item.getType().toString());
        if (item.getAmount() != 1) text.append(" x").append(item.getAmount());
        if (item.getItemMeta().displayName() != null) text.append(" \"").append(plain(item.getItemMeta().displayName())).append('"');
        if (item.getItemMeta().hasGlint()) text.append(" glint");
        if (!item.getItemMeta().getEnchants().isEmpty()) text.append(' ').append(item.getItemMeta().getEnchants());
        for (Component line : item.getItemMeta().lore()) text.append(" | ").append(plain(line));
        return text.toString();
    }

    @Override
    public void closeInventory() {
        if (openInventory == null) return;
        // No InventoryCloseEvent is fired here, unlike CraftBukkit.
        openInventory = null;
        show("menu closed");
    }
}
