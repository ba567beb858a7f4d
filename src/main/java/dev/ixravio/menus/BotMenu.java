/*
 * Builds a six-row chest menu in which a player edits the settings of their PvP bot and spawns or
 * despawns it. The constructor takes one settings snapshot and draws every armor row and toggle
 * from it. Each click handler instead re-reads the live settings through currentSettings, writes
 * back a copy with one field flipped through applySettings, and opens a new BotMenu so the icons
 * show the change. Settings come from the spawned FakePlayer when BotManager has one for the
 * player, and from BotSettingsCache otherwise.
 */
package dev.ixravio.menus;

import dev.ixravio.BotManager;
import dev.ixravio.cache.BotSettingsCache;
import dev.ixravio.framework.inventory.InventoryBuilder;
import dev.ixravio.model.FakePlayer;
import dev.ixravio.util.ComponentHelper;
import dev.ixravio.util.ItemBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class BotMenu extends InventoryBuilder {
    /**
     * The player who owns the bot; every handler reads and writes this player's settings, and the
     * menu is rebuilt for them after each click.
     */
    private final Player player;

    public BotMenu(final Player player) {
        super(54, ComponentHelper.of("<#2b89fb>PvP Bot"), true);
        this.player = player;

        // Covers all 54 slots with blank-named panes as a background; the setItem calls below
        // overwrite single slots, so this fill has to come first or it would hide them.
        setItems(0, 53,
                new ItemBuilder(Material.GRAY_STAINED_GLASS_PANE).name(ComponentHelper.of(" ")).build()
        );

        // The snapshot s only decides what the icons show; handlers call currentSettings again at
        // click time, so an out-of-date menu still flips the latest value.
        final FakePlayer.BotSettings s = currentSettings();

        // Armor rows run down rows 1 to 4, with the piece in column 1 and the book in column 2
        // (slot = row * 9 + 1 and row * 9 + 2, giving 10/11, 19/20, 28/29, 37/38). The first
        // operator flips this piece's blast flag and the second its diamond flag, and each copies
        // the other 13 fields. The order must match addArmorRow's toggleBlast, toggleDiamond
        // parameters and the 14-field constructor order of BotSettings.
        addArmorRow(
                10, 11,
                Material.NETHERITE_HELMET, Material.DIAMOND_HELMET, "Helmet",
                s.helmetBlast(), s.helmetDiamond(),
                c -> new FakePlayer.BotSettings(
                        c.legacyKb(), c.slowFalling(), c.shield(), c.godMode(), c.airborneOnly(), c.glowing(),
                        !c.helmetBlast(), c.chestplateBlast(), c.leggingsBlast(), c.bootsBlast(),
                        c.helmetDiamond(), c.chestplateDiamond(), c.leggingsDiamond(), c.bootsDiamond()
                ),
                c -> new FakePlayer.BotSettings(
                        c.legacyKb(), c.slowFalling(), c.shield(), c.godMode(), c.airborneOnly(), c.glowing(),
                        c.helmetBlast(), c.chestplateBlast(), c.leggingsBlast(), c.bootsBlast(),
                        !c.helmetDiamond(), c.chestplateDiamond(), c.leggingsDiamond(), c.bootsDiamond()
                )
        );

        addArmorRow(
                19, 20,
                Material.NETHERITE_CHESTPLATE, Material.DIAMOND_CHESTPLATE, "Chestplate",
                s.chestplateBlast(), s.chestplateDiamond(),
                c -> new FakePlayer.BotSettings(
                        c.legacyKb(), c.slowFalling(), c.shield(), c.godMode(), c.airborneOnly(), c.glowing(),
                        c.helmetBlast(), !c.chestplateBlast(), c.leggingsBlast(), c.bootsBlast(),
                        c.helmetDiamond(), c.chestplateDiamond(), c.leggingsDiamond(), c.bootsDiamond()
                ),
                c -> new FakePlayer.BotSettings(
                        c.legacyKb(), c.slowFalling(), c.shield(), c.godMode(), c.airborneOnly(), c.glowing(),
                        c.helmetBlast(), c.chestplateBlast(), c.leggingsBlast(), c.bootsBlast(),
                        c.helmetDiamond(), !c.chestplateDiamond(), c.leggingsDiamond(), c.bootsDiamond()
                )
        );

        addArmorRow(
                28, 29,
                Material.NETHERITE_LEGGINGS, Material.DIAMOND_LEGGINGS, "Leggings",
                s.leggingsBlast(), s.leggingsDiamond(),
                c -> new FakePlayer.BotSettings(
                        c.legacyKb(), c.slowFalling(), c.shield(), c.godMode(), c.airborneOnly(), c.glowing(),
                        c.helmetBlast(), c.chestplateBlast(), !c.leggingsBlast(), c.bootsBlast(),
                        c.helmetDiamond(), c.chestplateDiamond(), c.leggingsDiamond(), c.bootsDiamond()
                ),
                c -> new FakePlayer.BotSettings(
                        c.legacyKb(), c.slowFalling(), c.shield(), c.godMode(), c.airborneOnly(), c.glowing(),
                        c.helmetBlast(), c.chestplateBlast(), c.leggingsBlast(), c.bootsBlast(),
                        c.helmetDiamond(), c.chestplateDiamond(), !c.leggingsDiamond(), c.bootsDiamond()
                )
        );

        addArmorRow(
                37, 38,
                Material.NETHERITE_BOOTS, Material.DIAMOND_BOOTS, "Boots",
                s.bootsBlast(), s.bootsDiamond(),
                c -> new FakePlayer.BotSettings(
                        c.legacyKb(), c.slowFalling(), c.shield(), c.godMode(), c.airborneOnly(), c.glowing(),
                        c.helmetBlast(), c.chestplateBlast(), c.leggingsBlast(), !c.bootsBlast(),
                        c.helmetDiamond(), c.chestplateDiamond(), c.leggingsDiamond(), c.bootsDiamond()
                ),
                c -> new FakePlayer.BotSettings(
                        c.legacyKb(), c.slowFalling(), c.shield(), c.godMode(), c.airborneOnly(), c.glowing(),
                        c.helmetBlast(), c.chestplateBlast(), c.leggingsBlast(), c.bootsBlast(),
                        c.helmetDiamond(), c.chestplateDiamond(), c.leggingsDiamond(), !c.bootsDiamond()
                )
        );

        // The six toggles fill columns 6 and 7 of rows 2 to 4: slots 24, 25, 33, 34, 42 and 43.
        addToggle(24,
                Material.FEATHER, "Slow Falling",
                s.slowFalling(), true,
                "Applies permanent Slow Falling effect to the bot",
                c -> new FakePlayer.BotSettings(c.legacyKb(), !c.slowFalling(), c.shield(), c.godMode(), c.airborneOnly(), c.glowing(), c.helmetBlast(), c.chestplateBlast(), c.leggingsBlast(), c.bootsBlast(), c.helmetDiamond(), c.chestplateDiamond(), c.leggingsDiamond(), c.bootsDiamond())
        );

        addToggle(25,
                Material.MINECART, "Old Knockback",
                s.legacyKb(), true,
                "Applies the Old Knockback to the bot",
                c -> new FakePlayer.BotSettings(!c.legacyKb(), c.slowFalling(), c.shield(), c.godMode(), c.airborneOnly(), c.glowing(), c.helmetBlast(), c.chestplateBlast(), c.leggingsBlast(), c.bootsBlast(), c.helmetDiamond(), c.chestplateDiamond(), c.leggingsDiamond(), c.bootsDiamond())
        );

        // Turning the shield off also turns Airborne Only off
        addToggle(33,
                Material.SHIELD, "Shield",
                s.shield(), true,
                "Makes the bot hold a shield",
                c -> new FakePlayer.BotSettings(c.legacyKb(), c.slowFalling(), !c.shield(), c.godMode(), !c.shield() && c.airborneOnly(), c.glowing(), c.helmetBlast(), c.chestplateBlast(), c.leggingsBlast(), c.bootsBlast(), c.helmetDiamond(), c.chestplateDiamond(), c.leggingsDiamond(), c.bootsDiamond())
        );

        // Airborne Only gets its own builder because its click is refused while the shield is off.
        // It receives the snapshot for display only.
        addAirborneOnlyToggle(34, s);

        addToggle(42,
                Material.GLOWSTONE_DUST, "Glowing",
                s.glowing(), true,
                "Makes the bot glow",
                c -> new FakePlayer.BotSettings(c.legacyKb(), c.slowFalling(), c.shield(), c.godMode(), c.airborneOnly(), !c.glowing(), c.helmetBlast(), c.chestplateBlast(), c.leggingsBlast(), c.bootsBlast(), c.helmetDiamond(), c.chestplateDiamond(), c.leggingsDiamond(), c.bootsDiamond())
        );

        // glowWhenEnabled is false here, so this icon never glows. The "\n" in the description is
        // split by addToggle into two lore lines, and the second keeps its red colour tag.
        addToggle(43,
                Material.TOTEM_OF_UNDYING, "God Mode",
                s.godMode(), false,
                "You become invulnerable.\n<#ff0000>Despawns within 25 blocks of a player",
                c -> new FakePlayer.BotSettings(c.legacyKb(), c.slowFalling(), c.shield(), !c.godMode(), c.airborneOnly(), c.glowing(), c.helmetBlast(), c.chestplateBlast(), c.leggingsBlast(), c.bootsBlast(), c.helmetDiamond(), c.chestplateDiamond(), c.leggingsDiamond(), c.bootsDiamond())
        );

        // Checked once when the menu is built, so the slot 50 button reflects the bot state at
        // that moment and changes only when a new BotMenu is built.
        final boolean isSpawned = BotManager.getInstance().spawned(player);

        if (isSpawned) {
            setItem(50,
                    new ItemBuilder(Material.TNT).name(ComponentHelper.of("<#ff0000>Despawn Bot")).lore(
                            Component.empty(),
                            ComponentHelper.of("<white>Click to despawn your bot")
                    ).build(),
                    event -> {
                        // Each handler cancels the click before doing anything else, which keeps
                        // the player from treating the menu icons as normal items.
                        event.setCancelled(true);
                        BotManager.getInstance().discard(player);
                        // Clears this player's cached settings as well as discarding the bot, so
                        // edits made in the menu are not kept in the cache after despawn.
                        BotSettingsCache.getInstance().reset(player);
                        player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_DEATH, 0.5f, 1.2f);
                        player.sendRichMessage("<gray>Successfully <#ff0000>Despawned <gray>Your PvP Bot");
                        player.closeInventory();
                    }
            );
        } else {
            setItem(50,
                    new ItemBuilder(Material.DIAMOND).name(ComponentHelper.of("<#2b89fb>Spawn Bot")).build(),
                    event -> {
                        event.setCancelled(true);
                        // Before spawning, applySettings has stored edits in the cache, so the bot
                        // starts with them. The cache is then reset because currentSettings reads
                        // the bot's own settings while it exists.
                        BotManager.getInstance().spawn(player, BotSettingsCache.getInstance().getSettings(player));
                        BotSettingsCache.getInstance().reset(player);
                        player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 0.5f, 1.2f);
                        player.sendRichMessage("<gray>Successfully <#2b89fb>Spawned <gray>Your PvP Bot");
                        player.closeInventory();
                    }
            );
        }

        // Close sits at slot 49, the centre of the bottom row, next to the spawn/despawn button at
        // 50.
        setItem(49,
                new ItemBuilder(Material.CHERRY_DOOR).name(ComponentHelper.of("<#ff0000>Close")).build(),
                event -> {
                    event.setCancelled(true);
                    player.closeInventory();
                }
        );
    }

    /**
     * Draws one armor piece and its book. The piece icon and its "Material" line follow the
     * diamond flag, and the "Current" line follows the blast flag. Clicking the piece flips the
     * diamond flag and clicking the book flips the blast flag. Example: blast=true, diamond=false
     * shows a netherite item labelled Netherite and Blast Protection 4, and the book reads ON.
     */
    private void addArmorRow(
            final int pieceSlot, final int bookSlot,
            final Material netheriteMaterial, final Material diamondMaterial,
            final String name, final boolean blast, final boolean diamond,
            final UnaryOperator<FakePlayer.BotSettings> toggleBlast,
            final UnaryOperator<FakePlayer.BotSettings> toggleDiamond
    ) {
        // The non-blast state is shown as plain Protection 4; these strings are labels only and
        // are not used to enchant anything here.
        final String current = blast ? "<#2b89fb>Blast Protection 4" : "<#2b89fb>Protection 4";
        final String currentMat = diamond ? "<aqua>Diamond" : "<dark_gray>Netherite";
        final Material material = diamond ? diamondMaterial : netheriteMaterial;

        setItem(pieceSlot,
                new ItemBuilder(material).name(ComponentHelper.of("<#2b89fb>" + name)).glow().lore(
                        Component.empty(),
                        ComponentHelper.of("<white>Material: " + currentMat),
                        ComponentHelper.of("<white>Current: " + current),
                        Component.empty(),
                        ComponentHelper.of("<white>Click to toggle Material")
                ).build(),
                event -> {
                    event.setCancelled(true);
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_HAT, 0.9f, 1.5f);
                    // The operator is applied to freshly read settings rather than the captured
                    // flags, so a flip is always relative to the current state. Opening a new
                    // BotMenu redraws every slot from the updated values.
                    applySettings(toggleDiamond.apply(currentSettings()));
                    new BotMenu(player).open(player);
                }
        );

        setItem(bookSlot,
                new ItemBuilder(Material.BOOK).name(ComponentHelper.of("<#2b89fb>Blast Protection: " + name)).lore(
                        Component.empty(),
                        ComponentHelper.of("<white>Status: " + (blast ? "<green><bold>ON" : "<#ff0000><bold>OFF")),
                        Component.empty(),
                        ComponentHelper.of("<white>Click to toggle")
                ).build(),
                event -> {
                    event.setCancelled(true);
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_HAT, 0.9f, 1.5f);
                    applySettings(toggleBlast.apply(currentSettings()));
                    new BotMenu(player).open(player);
                }
        );
    }

    /**
     * Builds a status item that shows ON or OFF, the description, and a click prompt. Its click
     * applies the given operator to the live settings and reopens the menu.
     */
    private void addToggle(
            final int slot, final Material material, final String name,
            final boolean enabled, final boolean glowWhenEnabled, final String description,
            final UnaryOperator<FakePlayer.BotSettings> toggle
    ) {
        final List<Component> lore = new ArrayList<>();
        lore.add(Component.empty());
        lore.add(ComponentHelper.of("<white>Status: " + (enabled ? "<green><bold>ON" : "<#ff0000><bold>OFF")));
        lore.add(Component.empty());
        // Each "\n"-separated part of the description becomes its own white lore line; a
        // description with no newline yields one line.
        for (final String line : description.split("\n"))
            lore.add(ComponentHelper.of("<white>" + line));
        lore.add(Component.empty());
        lore.add(ComponentHelper.of("<white>Click to toggle"));

        final ItemBuilder builder = new ItemBuilder(material)
                .name(ComponentHelper.of("<#2b89fb>" + name))
                .lore(lore);

        // Glows only when the setting is on and the caller allows it, so an off toggle never
        // glows.
        if (enabled && glowWhenEnabled) builder.glow();

        setItem(slot, builder.build(), event -> {
            event.setCancelled(true);
            player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_HAT, 0.9f, 1.5f);
            applySettings(toggle.apply(currentSettings()));
            new BotMenu(player).open(player);
        });
    }

    /**
     * Builds the Airborne Only item, which depends on the shield. When the shield is off, its lore
     * shows a warning instead of a click prompt, and its click is refused with a sound and a chat
     * message.
     */
    private void addAirborneOnlyToggle(final int slot, final FakePlayer.BotSettings s) {
        final boolean shieldEnabled = s.shield();
        final boolean airborneEnabled = s.airborneOnly();

        final List<Component> lore = new ArrayList<>();
        lore.add(Component.empty());
        lore.add(ComponentHelper.of("<white>Status: " + (airborneEnabled ? "<green><bold>ON" : "<#ff0000><bold>OFF")));
        lore.add(Component.empty());
        lore.add(ComponentHelper.of("<white>Bot only blocks with the shield while being in the air"));
        lore.add(Component.empty());

        if (!shieldEnabled) {
            lore.add(ComponentHelper.of("<#ff0000>⚠ Requires Shield to be enabled"));
        } else {
            lore.add(ComponentHelper.of("<white>Click to toggle"));
        }

        final ItemBuilder builder = new ItemBuilder(Material.WIND_CHARGE)
                .name(ComponentHelper.of("<#2b89fb>Airborne Only"))
                .lore(lore);

        // Requires both flags, so an airborneOnly value left true while the shield is off shows no
        // glow even though the status line reads ON.
        if (airborneEnabled && shieldEnabled) builder.glow();

        setItem(slot, builder.build(), event -> {
            event.setCancelled(true);

            // Uses live settings, not the snapshot, so a shield enabled since this menu was drawn
            // is honoured.
            if (!currentSettings().shield()) {
                player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 0.9f, 1.0f);
                player.sendRichMessage("<#ff0000>⚠ <gray>You need to enable <#2b89fb>Shield <gray>before using <#2b89fb>Airborne Only<gray>!");
                return;
            }

            player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_HAT, 0.9f, 1.5f);
            final FakePlayer.BotSettings cur = currentSettings();
            // Only airborneOnly is negated; every other field is copied in constructor order.
            applySettings(new FakePlayer.BotSettings(
                    cur.legacyKb(), cur.slowFalling(), cur.shield(), cur.godMode(),
                    !cur.airborneOnly(), cur.glowing(),
                    cur.helmetBlast(), cur.chestplateBlast(), cur.leggingsBlast(), cur.bootsBlast(),
                    cur.helmetDiamond(), cur.chestplateDiamond(), cur.leggingsDiamond(), cur.bootsDiamond()
            ));
            new BotMenu(player).open(player);
        });
    }

    /**
     * Prefers the spawned bot's settings, looked up by the player's UUID in BotManager's map, and
     * falls back to the cache when no bot is mapped.
     */
    private FakePlayer.BotSettings currentSettings() {
        final FakePlayer bot = BotManager.getInstance().getFakePlayers().get(player.getUniqueId());
        if (bot != null) return bot.getSettings();
        return BotSettingsCache.getInstance().getSettings(player);
    }

    /**
     * Sends edits to the live bot through updateSettings while spawned, otherwise stores them in
     * the cache for the next spawn.
     */
    private void applySettings(final FakePlayer.BotSettings settings) {
        if (BotManager.getInstance().spawned(player)) {
            BotManager.getInstance().updateSettings(player, settings);
        } else {
            BotSettingsCache.getInstance().setSettings(player, settings);
        }
    }
}
