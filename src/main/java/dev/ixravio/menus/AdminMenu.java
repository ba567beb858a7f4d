/*
 * Builds a 27-slot admin inventory that lists players who currently own a bot, nine per page, in
 * the middle row, over a filler of gray panes. The list is snapshotted from the bot map when the
 * menu is built, and every click that changes what is shown opens a fresh AdminMenu rather than
 * editing this one. The top slot despawns every bot, each head teleports the viewer to that bot's
 * owner, and the bottom row holds previous and next arrows around a close button.
 */
package dev.ixravio.menus;

import dev.ixravio.BotManager;
import dev.ixravio.framework.inventory.InventoryBuilder;
import dev.ixravio.model.FakePlayer;
import dev.ixravio.util.ComponentHelper;
import dev.ixravio.util.ItemBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.SkullMeta;

public class AdminMenu extends InventoryBuilder {

    /**
     * The middle row of the 27-slot grid; its length is also the page size that the paging math
     * below relies on.
     */
    private static final int[] HEAD_SLOTS = {9, 10, 11, 12, 13, 14, 15, 16, 17};

    private final Player player;
    private final int page;

    public AdminMenu(Player player) {
        this(player, 0);
    }

    public AdminMenu(Player player, int page) {
        super(27, ComponentHelper.of("<#2b89fb>PvP Bot <dark_gray>- <white>Admin"), true);

        this.player = player;
        this.page = page;

        setItems(0, 26, new ItemBuilder(Material.GRAY_STAINED_GLASS_PANE)
                .name(ComponentHelper.of(" ")).build());

        Map<UUID, FakePlayer> bots = BotManager.getInstance().getFakePlayers();
        List<UUID> owners = new ArrayList<>(bots.keySet());
        // Pages are zero-based, so 10 owners give (10 - 1) / 9 = 1, meaning pages 0 and 1. With no
        // owners, -1 / 9 truncates to 0 in Java and Math.max keeps the result at 0.
        int maxPage = Math.max(0, (owners.size() - 1) / HEAD_SLOTS.length);

        setItem(4, new ItemBuilder(Material.TNT)
                .name(ComponentHelper.of("<#2b89fb>Despawn All Bots"))
                .lore(
                        Component.empty(),
                        ComponentHelper.of("<white>Active Bots: <#2b89fb>" + bots.size()),
                        Component.empty(),
                        ComponentHelper.of("<white>Click to despawn all bots")
                ).build(), event -> {
            // After despawning, a new menu at page 0 is opened so the bot count and heads come
            // from the now-changed map instead of this stale snapshot.
            event.setCancelled(true);
            BotManager.getInstance().despawnAll();
            player.sendRichMessage("<#2b89fb>✔ <gray>All bots have been despawned.");
            new AdminMenu(player).open(player);
        });

        if (!owners.isEmpty()) {
            // The page is never clamped to maxPage, so a page past the end puts start beyond the
            // list and the loop breaks at once, leaving only filler plus a previous arrow.
            int start = page * HEAD_SLOTS.length;

            for (int i = 0; i < HEAD_SLOTS.length; i++) {
                int ownerIndex = start + i;

                if (ownerIndex >= owners.size()) break;

                UUID ownerId = owners.get(ownerIndex);
                Player owner = Bukkit.getPlayer(ownerId);
                // An offline owner is skipped but still uses up its slot index, so that position
                // keeps its glass pane instead of being filled by the next owner.
                if (owner == null) continue;

                FakePlayer bot = bots.get(ownerId);
                String world = bot.level().getWorld().getName();

                setItem(HEAD_SLOTS[i], new ItemBuilder(Material.PLAYER_HEAD)
                        .name(ComponentHelper.of("<#2b89fb>" + owner.getName()))
                        .editMeta(meta -> ((SkullMeta) meta).setOwningPlayer(owner))
                        .lore(
                                Component.empty(),
                                ComponentHelper.of("<white>World: <#2b89fb>" + world),
                                Component.empty(),
                                ComponentHelper.of("<white>Click to teleport to <#2b89fb>" + owner.getName())
                        ).build(), event -> {
                    event.setCancelled(true);
                    // The owner is looked up again at click time because they may have logged off
                    // since the menu was built; if so, the same page is rebuilt without them.
                    Player target = Bukkit.getPlayer(ownerId);
                    if (target == null) {
                        player.sendRichMessage("<#ff0000>⚠ <gray>That player is no longer online.");
                        new AdminMenu(player, page).open(player);
                        return;
                    }
                    // This goes to the owner's own location, not to the bot's.
                    player.teleport(target.getLocation());
                    player.sendRichMessage("<gray>Teleported to <#2b89fb>" + target.getName() + "<gray>.");
                    player.closeInventory();
                });
            }
        } else {
            setItem(13, new ItemBuilder(Material.SKELETON_SKULL)
                    .name(ComponentHelper.of("<#2b89fb>No Bots"))
                    .lore(
                            Component.empty(),
                            ComponentHelper.of("<white>No bots are currently spawned.")
                    ).build(), event -> event.setCancelled(true));
        }

        // Shown only when an earlier page exists. The label is one-based, so page 0 of two pages
        // reads 1/2.
        if (page > 0) {
            setItem(18, new ItemBuilder(Material.ARROW)
                    .name(ComponentHelper.of("<#2b89fb>Previous Page"))
                    .lore(
                            Component.empty(),
                            ComponentHelper.of("<white>Page: <#2b89fb>" + (page + 1) + "<white>/<#2b89fb>" + (maxPage + 1))
                    ).build(), event -> {
                event.setCancelled(true);
                player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_HAT, 0.9f, 1.5f);
                new AdminMenu(player, page - 1).open(player);
            });
        }

        // Shown only when a later page exists; on the last page or with no owners, slot 26 keeps
        // its filler.
        if (page < maxPage) {
            setItem(26, new ItemBuilder(Material.ARROW)
                    .name(ComponentHelper.of("<#2b89fb>Next Page"))
                    .lore(
                            Component.empty(),
                            ComponentHelper.of("<white>Page: <#2b89fb>" + (page + 1) + "<white>/<#2b89fb>" + (maxPage + 1))
                    ).build(), event -> {
                event.setCancelled(true);
                player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_HAT, 0.9f, 1.5f);
                new AdminMenu(player, page + 1).open(player);
            });
        }

        setItem(22, new ItemBuilder(Material.BARRIER)
                .name(ComponentHelper.of("<#ff0000>Close"))
                .build(), event -> {
            event.setCancelled(true);
            player.closeInventory();
        });
    }

}
