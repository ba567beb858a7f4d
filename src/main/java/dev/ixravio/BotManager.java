/*
 * Tracks at most one bot per player, building each bot from its owner's server-side handle, skin
 * and location and removing it again. Each FakePlayer sits in two maps at once: fakePlayers under
 * the owner's UUID and fakePlayerIDs under the bot's own random UUID. spawn, discard and
 * despawnAll change both maps together so they stay in step. A bot's god-mode setting is mirrored
 * onto its owner's invulnerable flag. The single instance is stored by the constructor and created
 * on first getInstance call.
 */
package dev.ixravio;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.authlib.properties.PropertyMap;

import dev.ixravio.model.FakePlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ParticleStatus;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.ChatVisiblity;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.CraftWorld;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * The main bot manager
 */

public class BotManager {

    /**
     * Holds the most recently constructed manager; every constructor call overwrites it.
     */
    private static BotManager botManager;

    /**
     * Owner UUID to that owner's bot.
     */
    private final Map<UUID, FakePlayer> fakePlayers;
    /**
     * Bot UUID to the same bot, for lookups starting from the bot entity itself.
     */
    private final Map<UUID, FakePlayer> fakePlayerIDs;

    public BotManager() {
        this.fakePlayers = new HashMap<>();
        this.fakePlayerIDs = new HashMap<>();
        // Constructing a second manager replaces the one getInstance returns.
        botManager = this;
    }

    /**
     * Spawn a fake player
     *
     */
    public void spawn(@NotNull Player player, @NotNull FakePlayer.BotSettings settings) {
        // Spawning again replaces the old bot, so an owner never has two; the old one leaves both
        // maps and the world first.
        if (spawned(player)) discard(player);

        // These casts reach the underlying server objects and hold only when the server runs the
        // CraftBukkit implementation.
        MinecraftServer server = ((CraftServer) Bukkit.getServer()).getServer();
        ServerLevel level = ((CraftWorld) player.getLocation().getWorld()).getHandle();

        ServerPlayer entityPlayer = ((CraftPlayer) player).getHandle();

        Multimap<String, Property> propertiesMap = LinkedHashMultimap.create();
        // Copies only the owner's "textures" property so the bot wears the owner's skin; an owner
        // without one gives an empty collection, so the bot gets no skin data.
        propertiesMap.putAll("textures", entityPlayer.getGameProfile().properties().get("textures"));
        // A fresh random UUID per spawn makes each bot a distinct entity, even when its owner
        // respawns it.
        GameProfile profile = new GameProfile(UUID.randomUUID(), "", new PropertyMap(propertiesMap));

        // Client settings the bot reports: locale en_us, view distance 2, chat hidden, chat
        // colours on, skin-layer mask 0, right main hand, text filtering and server listing off,
        // minimal particles.
        ClientInformation information = new ClientInformation(
                "en_us",
                2,
                ChatVisiblity.HIDDEN,
                true,
                0,
                HumanoidArm.RIGHT,
                false,
                false,
                ParticleStatus.MINIMAL
        );

        FakePlayer fakePlayer = new FakePlayer(entityPlayer, settings,
                server, level, profile, information, player.getLocation());

        // Both maps get the same object, so a change of settings is seen through either key.
        fakePlayers.put(player.getUniqueId(), fakePlayer);
        fakePlayerIDs.put(fakePlayer.getUUID(), fakePlayer);

        // Set player god mode
        if (settings.godMode()) player.setInvulnerable(true);
    }

    /**
     * Does nothing when the player has no bot; the invulnerable flag changes only when god mode
     * flips, e.g. on to off clears it while on to on leaves it alone.
     */
    public void updateSettings(Player player, FakePlayer.BotSettings settings) {
        FakePlayer fakePlayer = fakePlayers.get(player.getUniqueId());
        if (fakePlayer == null) return;

        boolean wasGodMode = fakePlayer.getSettings().godMode();
        fakePlayer.setSettings(settings);

        if (!settings.godMode() && wasGodMode) player.setInvulnerable(false);
        else if (settings.godMode() && !wasGodMode) player.setInvulnerable(true);
    }

    /**
     * Discard the fake player again
     */
    public void discard(Player player) {
        FakePlayer fakePlayer = fakePlayers.remove(player.getUniqueId());
        if (fakePlayer == null) return;

        // The bot leaves both maps before its entity is removed, so lookups stop finding it.
        fakePlayerIDs.remove(fakePlayer.getUUID());
        fakePlayer.remove(Entity.RemovalReason.DISCARDED);
    }

    /**
     * fakePlayers is only read during the loop and cleared afterwards, so the map is not changed
     * while being iterated.
     */
    public void despawnAll() {
        for (FakePlayer fakePlayer : fakePlayers.values()) {
            fakePlayerIDs.remove(fakePlayer.getUUID());
            fakePlayer.remove(Entity.RemovalReason.DISCARDED);
        }
        fakePlayers.clear();
    }

    /**
     * Check if a player spawned a fake player
     *
     */
    public boolean spawned(Player player) {
        return fakePlayers.containsKey(player.getUniqueId());
    }

    /**
     * Returns the live map rather than a copy; callers such as BotListener read it directly.
     */
    public Map<UUID, FakePlayer> getFakePlayers() {
        return fakePlayers;
    }

    public Map<UUID, FakePlayer> getFakePlayerIDs() {
        return fakePlayerIDs;
    }

    /**
     * @return an instance of {@link BotManager} class
     */
    public static BotManager getInstance() {
        // The constructor stores itself in the static field, which is why the new object is not
        // assigned here.
        if (botManager == null) {
            new BotManager();
            return botManager;
        } else return botManager;
    }
}
