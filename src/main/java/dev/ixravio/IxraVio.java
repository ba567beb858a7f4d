/*
 * Plugin entry point. Enabling keeps the static instance for getInstance, writes config.yml from
 * the jar if none exists, and starts the update check. It then registers the bot listener and the
 * InventoryBuilder click router, and finally registers and initialises /bot. Disabling asks
 * BotManager to despawn all bots, so none are left after a stop.
 */
package dev.ixravio;

import dev.ixravio.command.CommandRegistry;
import dev.ixravio.command.impl.BotCommand;
import dev.ixravio.framework.inventory.InventoryBuilder;
import dev.ixravio.util.UpdateChecker;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class IxraVio extends JavaPlugin {

    private static IxraVio instance;

    private UpdateChecker updateChecker;

    @Override
    public void onEnable() {
        instance = this;
        saveDefaultConfig();

        updateChecker = new UpdateChecker(this);

        Bukkit.getPluginManager().registerEvents(new BotListener(), this);
        Bukkit.getPluginManager().registerEvents(new InventoryBuilder.ClickListener(), this);

        // Commands are parsed once by init, so every command is registered before it.
        CommandRegistry commandRegistry = new CommandRegistry(this);
        commandRegistry.register(new BotCommand());
        commandRegistry.init();
    }

    @Override
    public void onDisable() {
        BotManager.getInstance().despawnAll();
    }

    public static IxraVio getInstance() {
        return instance;
    }

    public UpdateChecker getUpdateChecker() {
        return updateChecker;
    }
}
