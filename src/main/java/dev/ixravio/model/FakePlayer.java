/*
 * A server-side player entity that stands in for a client. It is built around an in-memory
 * connection, listed to every online player, added to the level and then ticked like a real
 * player. Each tick runs the base player update and the physics step, and it discards itself
 * through BotManager when it dies, touches an unloaded chunk, drifts past the configured distance
 * from its owner, or the owner leaves. It also reapplies armor, totems, shield use, food and
 * optional effects from its settings. Velocity is split into a server-side copy and the inherited
 * value, and forcedMovementSide picks which copy the delta methods use while doTick runs.
 */
package dev.ixravio.model;

import com.mojang.authlib.GameProfile;

import dev.ixravio.BotManager;
import dev.ixravio.IxraVio;
import dev.ixravio.network.FakeConnection;
import dev.ixravio.util.ComponentHelper;
import dev.ixravio.util.ItemBuilder;
import dev.ixravio.util.PacketBuilder;

import io.papermc.paper.adventure.PaperAdventure;

import java.util.EnumSet;

import lombok.Getter;
import lombok.Setter;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ServerboundPlayerLoadedPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.Stat;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.Team;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.jetbrains.annotations.NotNull;

public class FakePlayer extends ServerPlayer {
    /**
     * Tab-list entry built once in the constructor with survival mode and the display name at that
     * moment; every info packet sent by update(ServerPlayer) reuses it.
     */
    private final ClientboundPlayerInfoUpdatePacket.Entry fakePlayerEntry;
    private final MinecraftServer server;

    /**
     * Counts ticks between god-mode proximity scans; it is reset on reaching 20, so the scan of
     * all online players runs once every 20 ticks.
     */
    private int godModeCheckTicks = 0;

    /**
     * Velocity read and written by the plain getDeltaMovement and setDeltaMovement overrides, kept
     * apart from the inherited value, which only CLIENT or BOTH writes reach.
     */
    public Vec3 serverSideDelta = Vec3.ZERO;
    /**
     * When non-null it overrides the side argument of both delta methods; tick sets it to BOTH
     * only around doTick and back to null afterwards, so plain calls outside physics go to SERVER
     * only.
     */
    public MovementSide forcedMovementSide = null;
    @Getter
    @Setter
    private BotSettings settings;

    /**
     * Team named after this bot's UUID string, so each bot has its own team for the collision rule
     * and prefix.
     */
    private final PlayerTeam playerTeam;
    /**
     * The bot faces this player every tick, is despawned by its distance from them, and is
     * discarded through BotManager keyed on their Bukkit entity.
     */
    private final ServerPlayer owner;

    /**
     * Prebuilt stacks shared by all bots; applyArmor picks one per slot from that slot's diamond
     * and blast flags.
     */
    private static final ItemStack HELMET_PROT = armorPiece(Material.NETHERITE_HELMET, Enchantment.PROTECTION);
    private static final ItemStack HELMET_BLAST = armorPiece(Material.NETHERITE_HELMET, Enchantment.BLAST_PROTECTION);

    private static final ItemStack CHESTPLATE_PROT = armorPiece(Material.NETHERITE_CHESTPLATE, Enchantment.PROTECTION);
    private static final ItemStack CHESTPLATE_BLAST = armorPiece(Material.NETHERITE_CHESTPLATE, Enchantment.BLAST_PROTECTION);

    private static final ItemStack LEGGINGS_PROT = armorPiece(Material.NETHERITE_LEGGINGS, Enchantment.PROTECTION);
    private static final ItemStack LEGGINGS_BLAST = armorPiece(Material.NETHERITE_LEGGINGS, Enchantment.BLAST_PROTECTION);

    private static final ItemStack BOOTS_PROT = armorPiece(Material.NETHERITE_BOOTS, Enchantment.PROTECTION);
    private static final ItemStack BOOTS_BLAST = armorPiece(Material.NETHERITE_BOOTS, Enchantment.BLAST_PROTECTION);

    private static final ItemStack DIAMOND_HELMET_PROT = armorPiece(Material.DIAMOND_HELMET, Enchantment.PROTECTION);
    private static final ItemStack DIAMOND_HELMET_BLAST = armorPiece(Material.DIAMOND_HELMET, Enchantment.BLAST_PROTECTION);

    private static final ItemStack DIAMOND_CHESTPLATE_PROT = armorPiece(Material.DIAMOND_CHESTPLATE, Enchantment.PROTECTION);
    private static final ItemStack DIAMOND_CHESTPLATE_BLAST = armorPiece(Material.DIAMOND_CHESTPLATE, Enchantment.BLAST_PROTECTION);

    private static final ItemStack DIAMOND_LEGGINGS_PROT = armorPiece(Material.DIAMOND_LEGGINGS, Enchantment.PROTECTION);
    private static final ItemStack DIAMOND_LEGGINGS_BLAST = armorPiece(Material.DIAMOND_LEGGINGS, Enchantment.BLAST_PROTECTION);

    private static final ItemStack DIAMOND_BOOTS_PROT = armorPiece(Material.DIAMOND_BOOTS, Enchantment.PROTECTION);
    private static final ItemStack DIAMOND_BOOTS_BLAST = armorPiece(Material.DIAMOND_BOOTS, Enchantment.BLAST_PROTECTION);

    /**
     * A stack of 64 placed in the offhand every tick, and in hotbar slot 0 when the shield is not
     * managed.
     */
    private static final ItemStack TOTEM = ItemBuilder.item(Material.TOTEM_OF_UNDYING).amount(64).build();
    private static final ItemStack SHIELD = ItemBuilder.item(Material.SHIELD).unbreakable().addEnchantment(Enchantment.UNBREAKING, 3).build();

    /**
     * Gives the piece level 4 of the chosen protection enchantment plus Unbreaking 4 and Mending
     * 4.
     */
    private static ItemStack armorPiece(Material material, Enchantment protection) {
        return ItemBuilder.item(material)
                .addEnchantment(protection, 4)
                .addEnchantment(Enchantment.UNBREAKING, 4)
                .addEnchantment(Enchantment.MENDING, 4)
                .build();
    }

    /**
     * SERVER touches only serverSideDelta, CLIENT only the inherited velocity, BOTH touches both.
     */
    public enum MovementSide {
        SERVER, CLIENT, BOTH
    }

    /**
     * Position and rotation are set before the tab entry and connection are built, and the info
     * packets go out through updateAll before level.addNewPlayer, so online clients receive the
     * profile before the entity joins the level.
     */
    public FakePlayer(ServerPlayer owner, BotSettings settings, MinecraftServer server, ServerLevel level, GameProfile gameProfile, ClientInformation clientInformation, Location location) {
        super(server, level, gameProfile, clientInformation);
        this.owner = owner;
        this.settings = settings;

        this.server = server;

        setPos(location.x(), location.y(), location.z());
        setRot(location.getYaw(), location.getPitch());

        this.fakePlayerEntry = new ClientboundPlayerInfoUpdatePacket.Entry(
                getUUID(), getGameProfile(), false, 0,
                GameType.SURVIVAL, getDisplayName(),
                false, 0, null);

        // The listener wraps a connection built around this bot, and the loaded packet is handed
        // in directly because no client exists to send it.
        this.connection = new ServerGamePacketListenerImpl(server, new FakeConnection(this), this, CommonListenerCookie.createInitial(gameProfile, false));
        this.connection.handleAcceptPlayerLoad(new ServerboundPlayerLoadedPacket());

        Scoreboard scoreboard = this.server.getScoreboard();

        this.playerTeam = scoreboard.addPlayerTeam(getUUID().toString());
        this.playerTeam.setCollisionRule(Team.CollisionRule.NEVER);
        this.playerTeam.setNameTagVisibility(Team.Visibility.ALWAYS);
        this.playerTeam.setPlayerPrefix(PaperAdventure.asVanilla(ComponentHelper.of("<#2b89fb>PvPBot")));
        scoreboard.addPlayerToTeam(getScoreboardName(), playerTeam);

        updateAll();

        level.addNewPlayer(this);
        this.getBukkitEntity().setMetadata("is_pvp_bot", new FixedMetadataValue(IxraVio.getInstance(), true));
    }

    /**
     * Repeats the constructor's team setup and resends the tab entry to everyone online, without
     * adding the bot to the level again.
     */
    public void update() {
        Scoreboard scoreboard = this.server.getScoreboard();
        this.playerTeam.setCollisionRule(Team.CollisionRule.NEVER);
        this.playerTeam.setNameTagVisibility(Team.Visibility.ALWAYS);
        this.playerTeam.setPlayerPrefix(PaperAdventure.asVanilla(ComponentHelper.of("<#2b89fb>PvPBot")));
        scoreboard.addPlayerToTeam(getScoreboardName(), playerTeam);

        updateAll();
    }

    @Override
    public void tick() {
        super.tick();

        // During doTick every velocity write updates both copies, while reads return the inherited
        // value because BOTH is not SERVER.
        this.forcedMovementSide = MovementSide.BOTH;
        super.doTick();
        this.forcedMovementSide = null;

        // Compared squared: the default of 50 gives a limit of 2500 on distanceToSqr.
        double despawnDist = IxraVio.getInstance().getConfig().getDouble("despawn-distance", 50.0);
        if (this.isDeadOrDying() || this.touchingUnloadedChunk() || this.distanceToSqr(owner) > despawnDist * despawnDist || !server.getPlayerList().getPlayers().contains(owner)) {
            BotManager.getInstance().discard(owner.getBukkitEntity());
        }

        if (settings.godMode) {
            godModeCheckTicks++;
            // The counter reaches 20 on the twentieth god-mode tick, then resets to 0; the early
            // return skips the rest of the tick once the bot is discarded.
            if (godModeCheckTicks >= 20) {
                godModeCheckTicks = 0;
                if (isRealPlayerNearby()) {
                    owner.getBukkitEntity().sendRichMessage("<#ff0000>⚠ Your bot despawned due to you having god-mode enabled and a player being nearby!");
                    BotManager.getInstance().discard(owner.getBukkitEntity());
                    return;
                }
            }
        }

        // Armor and totems are written every tick, so any change to those slots lasts at most one
        // tick.
        applyArmor(this.player().getInventory());

        // Aims at the point on the owner's box nearest the bot's eyes: with eye y 65.6 and an
        // owner box spanning y 64 to 65.8, y stays 65.6, so the bot looks level.
        lookAt(EntityAnchorArgument.Anchor.EYES, getClosestPoint(getEyePosition(), owner.getBoundingBox()));

        this.getFoodData().setFoodLevel(20);

        if (settings.shield || settings.airborneOnly) {
            tickShield(this, this.player().getInventory());
        }
        // A duration of -1 makes the effect infinite; it is added again every tick the flag is
        // set.
        if (settings.slowFalling) addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, -1));
        if (settings.glowing) addEffect(new MobEffectInstance(MobEffects.GLOWING, -1));
    }

    /**
     * Skips the owner and any player whose UUID is in BotManager's fake-player map, so only other
     * real players count.
     */
    private boolean isRealPlayerNearby() {
        for (ServerPlayer other : server.getPlayerList().getPlayers()) {
            if (other == owner || BotManager.getInstance().getFakePlayerIDs().containsKey(other.getUUID())) continue;
            // This is 25 squared, in the owner's world only. The distance is measured from the
            // owner, not from the bot.
            if (other.level() == owner.level() && other.distanceToSqr(owner) <= 625) { // 25 blocks squared
                return true;
            }
        }
        return false;
    }

    @Override
    public void remove(@NotNull Entity.RemovalReason removalReason) {
        // Clears the owner's invulnerable flag only when god mode was on and the owner and its
        // Bukkit entity exist.
        if (settings.godMode && owner != null && owner.getBukkitEntity() != null) {
            owner.getBukkitEntity().setInvulnerable(false);
        }
        // The per-bot team is removed before the entity itself so the scoreboard keeps no team for
        // a gone bot.
        this.server.getScoreboard().removePlayerTeam(playerTeam);
        super.remove(removalReason);
        this.disconnect();
        this.discard();
    }

    public void updateAll() {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            this.update(player);
        }
    }

    /**
     * Sends ADD_PLAYER and UPDATE_LISTED together with the stored entry to one player's
     * connection.
     */
    public void update(ServerPlayer player) {
        player.connection.send(PacketBuilder.buildPlayerInfoPacket(EnumSet.of(
                ClientboundPlayerInfoUpdatePacket.Action.ADD_PLAYER, ClientboundPlayerInfoUpdatePacket.Action.UPDATE_LISTED
        ), fakePlayerEntry));
    }

    /**
     * Bukkit player inventory slots 36 to 39 are boots, leggings, chestplate and helmet, and 40 is
     * the offhand; for example helmetDiamond true and helmetBlast false gives DIAMOND_HELMET_PROT.
     */
    private void applyArmor(Inventory inventory) {
        inventory.setItem(39, settings.helmetDiamond ? (settings.helmetBlast ? DIAMOND_HELMET_BLAST : DIAMOND_HELMET_PROT) : (settings.helmetBlast ? HELMET_BLAST : HELMET_PROT));
        inventory.setItem(38, settings.chestplateDiamond ? (settings.chestplateBlast ? DIAMOND_CHESTPLATE_BLAST : DIAMOND_CHESTPLATE_PROT) : (settings.chestplateBlast ? CHESTPLATE_BLAST : CHESTPLATE_PROT));
        inventory.setItem(37, settings.leggingsDiamond ? (settings.leggingsBlast ? DIAMOND_LEGGINGS_BLAST : DIAMOND_LEGGINGS_PROT) : (settings.leggingsBlast ? LEGGINGS_BLAST : LEGGINGS_PROT));
        inventory.setItem(36, settings.bootsDiamond ? (settings.bootsBlast ? DIAMOND_BOOTS_BLAST : DIAMOND_BOOTS_PROT) : (settings.bootsBlast ? BOOTS_BLAST : BOOTS_PROT));
        inventory.setItem(40, TOTEM);

        // Slot 0 gets a totem only when tickShield is not running, since tickShield places the
        // shield in that same slot.
        if (!settings.shield && !settings.airborneOnly) {
            inventory.setItem(0, TOTEM);
        }
    }

    protected void tickShield(ServerPlayer player, Inventory inventory) {
        // The Bukkit shield is converted to a vanilla copy because the cooldown lookup takes a
        // vanilla stack.
        net.minecraft.world.item.ItemStack nmsShield = net.minecraft.world.item.ItemStack.fromBukkitCopy(SHIELD);
        boolean cooldown = player.getCooldowns().isOnCooldown(nmsShield);

        inventory.setItem(0, SHIELD);
        // Without airborneOnly the bot always blocks; with it, the bot blocks only while off the
        // ground, and an active shield cooldown lowers the shield in either case.
        boolean shouldBlock = !settings.airborneOnly || !onGround();

        if (cooldown || !shouldBlock) {
            player.stopUsingItem();
        } else {
            player.startUsingItem(InteractionHand.MAIN_HAND);
        }
    }

    public CraftPlayer player() {
        return this.getBukkitEntity();
    }

    /**
     * Plain writes default to SERVER, so they reach only serverSideDelta unless forcedMovementSide
     * is set.
     */
    @Override
    public void setDeltaMovement(@NotNull Vec3 delta) {
        setDeltaMovement(delta, MovementSide.SERVER);
    }

    public void setDeltaMovement(Vec3 delta, MovementSide side) {
        if (forcedMovementSide != null) {
            side = forcedMovementSide;
        }

        if (side == MovementSide.SERVER || side == MovementSide.BOTH) {
            serverSideDelta = delta;
        }

        if (side == MovementSide.CLIENT || side == MovementSide.BOTH) {
            super.setDeltaMovement(delta);
        }
    }

    @Override
    public @NotNull Vec3 getDeltaMovement() {
        return getDeltaMovement(MovementSide.SERVER);
    }

    /**
     * Any side other than SERVER, including BOTH, reads the inherited velocity.
     */
    public Vec3 getDeltaMovement(MovementSide side) {
        if (forcedMovementSide != null) {
            side = forcedMovementSide;
        }

        if (side == MovementSide.SERVER) {
            return serverSideDelta;
        }

        return super.getDeltaMovement();
    }

    /**
     * Empty body, so no statistics are recorded for the bot.
     */
    public void awardStat(@NotNull Stat<?> stat, int amount) {
    }

    /**
     * Returns a fixed loopback string instead of reading an address from the connection.
     */
    public @NotNull String getIpAddress() {
        return "127.0.0.1";
    }

    public boolean isEffectiveAi() {
        return true;
    }

    @Override
    public void setPos(double x, double y, double z) {
        super.setPos(x, y, z);
    }

    /**
     * Forwards only the vertical movement with zero horizontal movement, so fall damage still
     * comes from the y change.
     */
    protected void checkFallDamage(double y, boolean onGround, @NotNull BlockState blockState, @NotNull BlockPos blockPos) {
        doCheckFallDamage(0, y, 0, onGround);
    }

    /**
     * Always false, so water and rain checks never see the bot as wet.
     */
    public boolean isInWaterOrRain() {
        return false;
    }

    /**
     * Empty body, so contact effects of blocks the bot stands inside are skipped.
     */
    public void onInsideBlock(@NotNull BlockState blockState) {
    }

    /**
     * Clamps each axis of the point into the box; a point already inside the box is returned
     * unchanged.
     */
    public static Vec3 getClosestPoint(Vec3 from, AABB boundingBox) {
        return new Vec3(Mth.clamp(from.x, boundingBox.minX, boundingBox.maxX), Mth.clamp(from.y, boundingBox.minY, boundingBox.maxY), Mth.clamp(from.z, boundingBox.minZ, boundingBox.maxZ));
    }

    /**
     * Per-bot options read each tick: the movement and effect flags, then a blast and a diamond
     * flag for each of the four armor slots.
     */
    public record BotSettings(boolean legacyKb, boolean slowFalling, boolean shield, boolean godMode, boolean airborneOnly, boolean glowing,
                              boolean helmetBlast, boolean chestplateBlast, boolean leggingsBlast, boolean bootsBlast,
                              boolean helmetDiamond, boolean chestplateDiamond, boolean leggingsDiamond, boolean bootsDiamond) {
    }
}
