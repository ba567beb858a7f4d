/*
 * Defines the /bot command tree through Cloud annotations, parsed by CommandRegistry. The bare
 * command opens the bot menu unless the player's world is on the configured blacklist. The admin
 * and list subcommands open admin menus and need the admin permission. reload re-reads the
 * configuration, and info prints the credits banner to any sender. Subcommands that open a menu
 * reply with a red error to a non-player sender, such as the console.
 */
package dev.ixravio.command.impl;

import dev.ixravio.IxraVio;
import dev.ixravio.menus.AdminMenu;
import dev.ixravio.menus.BotListMenu;
import dev.ixravio.menus.BotMenu;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.incendo.cloud.annotations.Command;
import org.incendo.cloud.annotations.Permission;
import org.jetbrains.annotations.NotNull;

/**
 * /bot command
 */

public class BotCommand {

    @Command("bot")
    public void execute(@NotNull CommandSender sender) {
        // Menus need an inventory to open in, so the console and other non-players only get an
        // error.
        if (!(sender instanceof Player player)) {
            sender.sendRichMessage("<#ff0000>Only players may execute this command!");
            return;
        }

        // Read on every call, so a reload takes effect on the next /bot; a missing key yields an
        // empty list and blocks no world.
        List<String> blacklistedWorlds = IxraVio.getInstance().getConfig().getStringList("blacklisted-worlds");
        // Exact, case-sensitive match against the world name.
        if (blacklistedWorlds.contains(player.getWorld().getName())) {
            player.sendRichMessage("<#2b89fb>⚠ <gray>You are not allowed to use <#2b89fb>/bot <gray>in this world!");
            return;
        }

        // A new menu is built for each use, bound to this player and opened for them.
        new BotMenu(player).open(player);
    }

    /**
     * Cloud checks the permission before this method runs, so senders without it never reach the
     * body.
     */
    @Command("bot admin")
    @Permission("ixravio.admin")
    public void admin(@NotNull CommandSender sender) {
        if (!(sender instanceof Player player)) {
            sender.sendRichMessage("<#ff0000>Only players may execute this command!");
            return;
        }

        new AdminMenu(player).open(player);
    }

    @Command("bot list")
    @Permission("ixravio.admin")
    public void list(@NotNull CommandSender sender) {
        if (!(sender instanceof Player player)) {
            sender.sendRichMessage("<#ff0000>Only players may execute this command!");
            return;
        }

        new BotListMenu(player).open(player);
    }

    /**
     * Has no player check, so the console can reload too; it still needs the admin permission.
     */
    @Command("bot reload")
    @Permission("ixravio.admin")
    public void reload(@NotNull CommandSender sender) {
        IxraVio.getInstance().reloadConfig();

        sender.sendRichMessage("<#2b89fb>✔ <gray>IxraVio configuration has been reloaded.");
    }

    /**
     * No permission is set, so any sender, console included, can run it.
     */
    @Command("bot info")
    public void info(@NotNull CommandSender sender) {
        sender.sendRichMessage("<dark_gray><strikethrough>-----------------------------------</strikethrough>");
        sender.sendRichMessage("<#2b89fb>IxraVio <gray>by <#2b89fb>AuthorOne <gray>& <#2b89fb>AuthorTwo");
        sender.sendRichMessage("<gray>Download: <#2b89fb><click:open_url:'https://plugins.example/ixravio'>https://plugins.example/ixravio</click>");
        sender.sendRichMessage("<dark_gray><strikethrough>-----------------------------------</strikethrough>");
    }
}
