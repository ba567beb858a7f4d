// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.inventory.Inventory;

public interface Player extends Entity, OfflinePlayer {
    boolean isOp();

    void playSound(Location location, Sound sound, float volume, float pitch);

    void openInventory(Inventory inventory);

    void closeInventory();

    Inventory getInventory();
}
