// Stand-in for Minecraft's Entity: position, rotation and movement in a flat world whose ground is at y 64.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final UUID uuid;
    private ServerLevel level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private RemovalReason removalReason;
    private boolean invulnerable;

    protected Entity(ServerLevel level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public UUID getUUID() {
        return uuid;
    }

    public ServerLevel level() {
        return level;
    }

    public void setLevel(ServerLevel level) {
        this.level = level;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    /**
     * Eye height is fixed at 1.62, a standing player's; Minecraft's varies by entity type and
     * pose.
     */
    public Vec3 getEyePosition() {
        return new Vec3(x, y + 1.62, z);
    }

    /**
     * Always a 0.6 by 1.8 box from the feet up, a standing player's size, whatever the entity.
     */
    public AABB getBoundingBox() {
        return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3);
    }

    public double distanceToSqr(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Derived from height alone, so at or below y 64 counts as ground; Minecraft's is a flag set
     * by movement.
     */
    public boolean onGround() {
        return y <= 64;
    }

    /**
     * The stand-in's worlds have no chunks to unload.
     */
    public boolean touchingUnloadedChunk() {
        return false;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public String getScoreboardName() {
        return uuid.toString();
    }

    public void lookAt(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 from = anchor == EntityAnchorArgument.Anchor.EYES ? getEyePosition() : position();
        double dx = target.x - from.x, dy = target.y - from.y, dz = target.z - from.z;
        setRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90, (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
    }

    /**
     * No blocks, so no fall damage: a fall ends when the entity is on the ground.
     */
    protected void doCheckFallDamage(double x, double y, double z, boolean onGround) {
    }

    public void tick() {
    }

    public void remove(RemovalReason reason) {
        setRemoved(reason);
    }

    public void discard() {
        setRemoved(RemovalReason.DISCARDED);
    }

    /**
     * Removes the entity from its level's list at once, where Minecraft goes through the level's
     * entity callback.
     */
    private void setRemoved(RemovalReason reason) {
        removalReason = reason;
        level.getEntities().remove(this);
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public enum RemovalReason {
        DISCARDED
    }
}
