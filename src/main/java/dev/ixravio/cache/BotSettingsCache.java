/*
 * Stores each player's chosen bot settings in memory, keyed by player UUID, in a
 * ConcurrentHashMap. A player with no stored entry gets a fixed default instead, and reset drops
 * the entry to bring that default back. One shared instance is created lazily.
 */
package dev.ixravio.cache;

import dev.ixravio.model.FakePlayer;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

public class BotSettingsCache {

    private static BotSettingsCache instance;

    private final Map<UUID, FakePlayer.BotSettings> settingsCache;

    // Singleton pattern
    public static BotSettingsCache getInstance() {
        if (instance == null) {
            instance = new BotSettingsCache();
        }
        return instance;
    }

    public BotSettingsCache() {
        this.settingsCache = new ConcurrentHashMap<>();
    }

    public Map<UUID, FakePlayer.BotSettings> getSettingsCache() { return settingsCache; }

    /**
     * The default is built anew on each call and never stored, so the map is left unchanged; it
     * has every flag false except the ninth.
     */
    public FakePlayer.BotSettings getSettings(Player player) {
        return settingsCache.getOrDefault(
                player.getUniqueId(),
                new FakePlayer.BotSettings(false, false, false, false, false, false, false, false, true, false, false, false, false, false)
        );
    }

    public void setSettings(Player player, FakePlayer.BotSettings settings) {
        settingsCache.put(player.getUniqueId(), settings);
    }

    /**
     * Removing the entry makes later getSettings calls return the default again.
     */
    public void reset(Player player) {
        settingsCache.remove(player.getUniqueId());
    }
}
