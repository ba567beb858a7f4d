// Stand-in for Bukkit's PlayerItemDamageEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerItemDamageEvent extends PlayerEvent implements Cancellable {
    public PlayerItemDamageEvent(Player player) {
        super(player);
    }
}
