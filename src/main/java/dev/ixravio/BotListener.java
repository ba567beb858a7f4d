/*
 * Keeps bots and their owners in line with server events. It stops bots picking up items and
 * scales explosion knockback on bots whose settings ask for it. An owner whose bot has god mode
 * uses no ammo and loses no item durability. A bot is removed when its owner quits, and a join
 * refreshes every bot and greets admins. Lookups go through BotManager's two shared maps: owner
 * UUID to bot, and bot UUID to bot.
 */
package dev.ixravio;

import dev.ixravio.model.FakePlayer;

import io.papermc.paper.event.entity.EntityKnockbackEvent;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.player.PlayerAttemptPickupItemEvent;
import org.bukkit.event.player.PlayerItemDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.jetbrains.annotations.NotNull;

public class BotListener implements Listener {

    private final BotManager botManager = BotManager.getInstance();

    /**
     * Looks up by the owner's UUID, so this returns the bot only when the given player owns one
     * with god mode on; a bot entity passed in finds nothing here.
     */
    private FakePlayer godModeBot(Player player) {
        FakePlayer fp = botManager.getFakePlayers().get(player.getUniqueId());
        return (fp != null && fp.getSettings().godMode()) ? fp : null;
    }

    private boolean isGodMode(Player player) {
        return godModeBot(player) != null;
    }

    @EventHandler
    public void onPickup(@NotNull PlayerAttemptPickupItemEvent event) {
        UUID id = event.getPlayer().getUniqueId();
        // fakePlayerIDs is keyed by the bot's own UUID, so only bot entities have their pickups
        // cancelled; real players, owners included, pass through.
        if (!botManager.getFakePlayerIDs().containsKey(id)) return;
        event.setCancelled(true);
    }

    @EventHandler
    public void onJoin(@NotNull PlayerJoinEvent event) {
        // A god-mode flag left over from an earlier session is cleared on join.
        event.getPlayer().setInvulnerable(false);
        // Bots spawned before this join send their profile to the new player too.
        botManager.getFakePlayers().values().forEach(FakePlayer::update);
        // Only operators, holders of "*" or holders of the admin permission get the banner below.
        if (!(event.getPlayer().isOp() || event.getPlayer().hasPermission("*") || event.getPlayer().hasPermission("ixravio.admin"))) return;
        // The banner and update notice are sent 10 server ticks after the join, not during it.
        Bukkit.getScheduler().runTaskLater(IxraVio.getInstance(), () -> {
            event.getPlayer().sendRichMessage("<dark_gray><strikethrough>-----------------------------------</strikethrough>");
            event.getPlayer().sendRichMessage("<#2b89fb>IxraVio <gray>by <#2b89fb>AuthorOne <gray>& <#2b89fb>AuthorTwo");
            event.getPlayer().sendRichMessage("<gray>Download: <#2b89fb><click:open_url:'https://plugins.example/ixravio'>https://plugins.example/ixravio</click>");
            event.getPlayer().sendRichMessage("<dark_gray><strikethrough>-----------------------------------</strikethrough>");
            IxraVio.getInstance().getUpdateChecker().sendUpdateMessage(event.getPlayer());
        }, 10);
    }

    @EventHandler
    public void onQuit(@NotNull PlayerQuitEvent event) {
        // Only owners with a bot go on; discard then removes it from both maps and from the world.
        if (!botManager.spawned(event.getPlayer())) return;
        botManager.discard(event.getPlayer());
    }

    @EventHandler
    public void onExplode(@NotNull EntityKnockbackEvent event) {
        // Only knockback caused by an explosion is changed; every other cause keeps its value.
        if (event.getCause() != EntityKnockbackEvent.Cause.EXPLOSION) return;

        UUID id = event.getEntity().getUniqueId();
        if (!botManager.getFakePlayerIDs().containsKey(id)) return;

        FakePlayer fakePlayer = botManager.getFakePlayerIDs().get(id);
        if (fakePlayer.getSettings().legacyKb()) {
            // Scales the whole vector, e.g. a knockback of (0.5, 0.4, 0) becomes (0.8, 0.64, 0).
            event.setKnockback(event.getKnockback().multiply(1.6));
        }
    }

    /**
     * MONITOR runs after every other priority, and ignoreCancelled skips shots already cancelled
     * by another handler.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onEntityShootBow(@NotNull EntityShootBowEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (!isGodMode(player)) return;

        // The bow still fires, but the arrow or other ammo is not taken from the inventory.
        event.setConsumeItem(false);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerItemDamage(@NotNull PlayerItemDamageEvent event) {
        if (!isGodMode(event.getPlayer())) return;

        // Cancelling the damage event keeps the item's durability unchanged.
        event.setCancelled(true);
    }
}
