// Stand-in for Paper's EntityKnockbackEvent.
package io.papermc.paper.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.util.Vector;

public class EntityKnockbackEvent extends Event implements Cancellable {
    private final Entity entity;
    private final Cause cause;
    private Vector knockback;

    public EntityKnockbackEvent(Entity entity, Cause cause, Vector knockback) {
        this.entity = entity;
        this.cause = cause;
        this.knockback = knockback;
    }

    public Entity getEntity() {
        return entity;
    }

    public Cause getCause() {
        return cause;
    }

    public Vector getKnockback() {
        return knockback;
    }

    public void setKnockback(Vector knockback) {
        this.knockback = knockback;
    }

    /**
     * This stub has only EXPLOSION; Paper's Cause lists more knockback sources.
     */
    public enum Cause {
        EXPLOSION
    }
}
