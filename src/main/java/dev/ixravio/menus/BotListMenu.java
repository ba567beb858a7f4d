/*
 * Builds a 54-slot inventory that lists spawned bots, one head per bot, in the top five rows, with
 * a back button to AdminMenu in the bottom row. Each head shows the owner, the world and any
 * enabled bot settings, taken from the bot map when the menu is built. A right click despawns that
 * bot and rebuilds the list, and any other click teleports the admin to the bot and closes the
 * menu.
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
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

public class BotListMenu extends InventoryBuilder {

    private final Player admin;

    public BotListMenu(Player admin) {
        super(54, ComponentHelper.of("<#2b89fb>PvP Bot <dark_gray>| <gray>Bot List"), true);
        this.admin = admin;

        // Everything starts as filler, so slots 45 to 53 stay glass except the back button at 49.
        setItems(0, 53, new ItemBuilder(Material.GRAY_STAINED_GLASS_PANE)
                .name(ComponentHelper.of(" ")).build());

        Map<UUID, FakePlayer> fakePlayers = BotManager.getInstance().getFakePlayers();

        if (fakePlayers.isEmpty()) {
            setItem(22, new ItemBuilder(Material.BARRIER)
                    .name(ComponentHelper.of("<#ff0000>No active bots"))
                    .lore(Component.empty(), ComponentHelper.of("<gray>No bots are currently spawned."))
                    .build());
        } else {
            int slot = 0;

            for (Map.Entry<UUID, FakePlayer> entry : fakePlayers.entrySet()) {
                // Only slots 0 to 44 are used, so at most 45 bots are listed, in the map's
                // iteration order; any further bots do not appear.
                if (slot >= 45) break;

                UUID ownerUUID = entry.getKey();
                FakePlayer bot = entry.getValue();
                Player owner = Bukkit.getPlayer(ownerUUID);
                // When the owner is offline, the first 8 characters of their UUID stand in as the
                // name, and the head is built with a null owner.
                String ownerName = owner != null ? owner.getName() : ownerUUID.toString().substring(0, 8);
                String world = bot.level().getWorld().getName();

                FakePlayer.BotSettings settings = bot.getSettings();
                // Only settings that are enabled are named, always in this fixed order; when none
                // are enabled, the Flags line is left out entirely.
                List<String> activeFlags = new ArrayList<>();
                if (settings.shield()) activeFlags.add("Shield");
                if (settings.slowFalling()) activeFlags.add("Slow Falling");
                if (settings.glowing()) activeFlags.add("Glowing");
                if (settings.godMode()) activeFlags.add("God Mode");
                if (settings.legacyKb()) activeFlags.add("Old KB");

                List<Component> lore = new ArrayList<>();
                lore.add(Component.empty());
                lore.add(ComponentHelper.of("<gray>Owner: <white>" + ownerName));
                lore.add(ComponentHelper.of("<gray>World: <white>" + world));
                if (!activeFlags.isEmpty()) {
                    // The separator switches back to gray for the comma and then back to blue, so
                    // each flag name stays blue.
                    lore.add(ComponentHelper.of("<gray>Flags: <#2b89fb>" + String.join("<gray>, <#2b89fb>", activeFlags)));
                }
                lore.add(Component.empty());
                lore.add(ComponentHelper.of("<white>Left-click <gray>→ teleport to bot"));
                lore.add(ComponentHelper.of("<#ff0000>Right-click <gray>→ despawn bot"));

                setItem(slot, new ItemBuilder(Material.PLAYER_HEAD)
                        .name(ComponentHelper.of("<#2b89fb>" + ownerName + "<dark_gray>'s Bot"))
                        .skullOwner(owner)
                        .lore(lore)
                        .build(), event -> {
                    event.setCancelled(true);

                    // Only a plain right click despawns. Every other click type, including
                    // shift-right, falls through to the teleport branch.
                    if (event.getClick() == ClickType.RIGHT) {
                        BotManager.getInstance().discard(owner);
                        admin.sendRichMessage("<gray>Despawned <#ff0000>" + ownerName + "<gray>'s bot.");
                        // Rebuilding the menu reads the bot map again, so the despawned bot's head
                        // disappears.
                        new BotListMenu(admin).open(admin);
                    } else {
                        // Goes to the bot itself, not its owner. If the owner was offline when
                        // the menu was built, the menu just closes.
                        if (owner != null) {
                            admin.teleport(bot.player().getLocation());
                            admin.sendRichMessage("<gray>Teleported to <#2b89fb>" + ownerName + "<gray>'s bot.");
                        }
                        admin.closeInventory();
                    }
                });

                slot++;
            }
        }

        setItem(49, new ItemBuilder(Material.ARROW)
                .name(ComponentHelper.of("<gray>← Back"))
                .build(), event -> {
            event.setCancelled(true);
            // Back always returns to the first page of the admin menu.
            new AdminMenu(admin).open(admin);
        });
    }

}
