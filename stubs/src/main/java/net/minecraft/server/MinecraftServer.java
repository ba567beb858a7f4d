// Stand-in for Minecraft's server: its players, scoreboard and worlds, and the server tick.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.scores.Scoreboard;

import org.bukkit.Bukkit;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private final Scoreboard scoreboard = new Scoreboard();
    private final Map<String, ServerLevel> levels = new LinkedHashMap<>();

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    /**
     * The level of that name, made on first use.
     */
    public ServerLevel getLevel(String name) {
        return levels.computeIfAbsent(name, ServerLevel::new);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public void tick() {
        Bukkit.getScheduler().mainThreadHeartbeat();
        for (ServerLevel level : levels.values()) level.tick();
    }
}
