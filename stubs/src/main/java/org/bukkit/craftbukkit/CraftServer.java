// Stand-in for CraftBukkit's CraftServer: the Bukkit side of the Minecraft server.
package org.bukkit.craftbukkit;

import io.papermc.paper.command.brigadier.CommandSourceStack;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.incendo.cloud.paper.PaperCommandManager;

public class CraftServer {
    /**
     * Each CraftServer makes its own MinecraftServer here; in CraftBukkit the Minecraft server
     * creates its CraftServer.
     */
    private final MinecraftServer server = new MinecraftServer();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private PaperCommandManager<CommandSourceStack> commandManager;

    public MinecraftServer getServer() {
        return server;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public PaperCommandManager<CommandSourceStack> getCommandManager() {
        return commandManager;
    }

    public void setCommandManager(PaperCommandManager<CommandSourceStack> commandManager) {
        this.commandManager = commandManager;
    }

    public Player getPlayer(UUID id) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (player.getUUID().equals(id)) return player.getBukkitEntity();
        }
        return null;
    }
}
