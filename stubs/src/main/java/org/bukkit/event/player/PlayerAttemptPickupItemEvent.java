// Stand-in for Bukkit's PlayerAttemptPickupItemEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerAttemptPickupItemEvent extends PlayerEvent implements Cancellable {
    public PlayerAttemptPickupItemEvent(Player player) {
        super(player);
    }
}
