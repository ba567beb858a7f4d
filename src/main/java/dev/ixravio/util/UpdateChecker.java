package dev.ixravio.util;

import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Fetches the newest version, as plain text from update-check-url, once at enable and off the main
 * thread. Until that answers, or when it fails, no update message is sent.
 */
public class UpdateChecker {

    private final JavaPlugin plugin;
    private volatile String latestVersion;

    public UpdateChecker(JavaPlugin plugin) {
        this.plugin = plugin;
        String url = plugin.getConfig().getString("update-check-url");

        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            try (InputStream in = URI.create(url).toURL().openStream()) {
                latestVersion = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            } catch (Exception e) {
                plugin.getLogger().warning("Could not check for updates: " + e);
            }
        });
    }

    public void sendUpdateMessage(Player player) {
        String currentVersion = plugin.getDescription().getVersion();
        if (latestVersion == null || latestVersion.equals(currentVersion)) return;

        player.sendRichMessage("<#2b89fb>⚠ <gray>A new version of IxraVio is available: <#2b89fb>" + latestVersion + " <gray>(running " + currentVersion + ")");
        player.sendRichMessage("<gray>Download: <#2b89fb><click:open_url:'https://plugins.example/ixravio'>https://plugins.example/ixravio</click>");
    }
}
