/*
 * Tests the bot menu opened by /bot. Each click in Console names a player and a slot, and tick and
 * list let the server run and print each entity's state, inventory and team. Slot 50 spawns or
 * despawns the owner's bot, so the tests set toggles first and then spawn.
 */
package dev.ixravio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * /bot, the bot menu, spawn, despawn and the bot's tick.
 */
class BotMenuTest {

    /**
     * Group 1 is the name on a list line in world that ends in team PvPBot, that is, the bot's
     * name.
     */
    private static final String BOT = "(\\S+) world .* team PvPBot";

    @Test
    void botOpensTheMenuForPlayersOutsideBlacklistedWorlds() throws Exception {
        try (Console console = new Console("blacklisted-worlds: [arena]")) {
            console.act("join Alice");
            assertTrue(console.act("Alice /bot").startsWith("[Alice] menu \"PvP Bot\"\n  0-9: GRAY_STAINED_GLASS_PANE \" \"\n"));
            assertEquals("[CONSOLE] Only players may execute this command!\n", console.act("/bot"));
            console.act("tp Alice 0 64 0 arena");
            assertEquals("[Alice] ⚠ You are not allowed to use /bot in this world!\n", console.act("Alice /bot"));
        }
    }

    @Test
    void armourClicksToggleMaterialAndBlastProtection() throws Exception {
        try (Console console = new Console()) {
            console.act("join Ann", "Ann /bot");
            // Slot 10 switches the helmet's material, here to diamond. Slot 11 switches its
            // enchantment from Protection to Blast Protection, shown both on the helmet and on the
            // book's status.
            assertTrue(console.act("click Ann 10").contains("10: DIAMOND_HELMET \"Helmet\" glint |  | Material: Diamond | Current: Protection 4"));
            String blast = console.act("click Ann 11");
            assertTrue(blast.contains("10: DIAMOND_HELMET \"Helmet\" glint |  | Material: Diamond | Current: Blast Protection 4"));
            assertTrue(blast.contains("11: BOOK \"Blast Protection: Helmet\" |  | Status: ON"));
            console.act("click Ann 29", "click Ann 50");
            String bot = console.act("tick", "list");
            // Bukkit numbers the helmet slot 39 and the offhand slot 40; Mending and Unbreaking at
            // level 4 exceed their vanilla maximums.
            assertTrue(bot.contains("39: DIAMOND_HELMET glint {BLAST_PROTECTION=4, MENDING=4, UNBREAKING=4}"));
            assertTrue(bot.contains("37: NETHERITE_LEGGINGS glint {MENDING=4, PROTECTION=4, UNBREAKING=4}"));
            assertTrue(bot.contains("38: NETHERITE_CHESTPLATE glint {MENDING=4, PROTECTION=4, UNBREAKING=4}"));
            assertTrue(bot.contains("40: TOTEM_OF_UNDYING x64"));
            assertTrue(bot.contains("0: TOTEM_OF_UNDYING x64"));
        }
    }

    @Test
    void togglesChangeTheCachedSettingsThenTheLiveBot() throws Exception {
        try (Console console = new Console()) {
            console.act("join Ben", "tp Ben 0 70 0", "Ben /bot");
            // Airborne Only (slot 34) needs Shield (slot 33) on first; the refusal plays a sound
            // and changes nothing.
            String refused = console.act("click Ben 34");
            assertEquals("[Ben] sound ENTITY_VILLAGER_NO\n[Ben] ⚠ You need to enable Shield before using Airborne Only!\n", refused);

            // Turns on Shield, Airborne Only, Slow Falling (slot 24) and the glowing toggle (slot
            // 42), then spawns the bot.
            console.act("click Ben 33", "click Ben 34", "click Ben 24", "click Ben 42", "click Ben 50");
            String bot = console.act("tick", "list");
            // Ben stands at y 70, so the bot spawns in the air, where Airborne Only keeps the
            // shield raised.
            assertTrue(bot.contains("effects [SLOW_FALLING, GLOWING] shield raised true team PvPBot"), bot);
            assertTrue(bot.contains("0: SHIELD glint {UNBREAKING=3}"));
            assertTrue(console.act("list").contains("Ben world (0.00, 70.00, 0.00) health 20.0 invulnerable false"));

            // Turning on God Mode (slot 43) while the bot is live makes its owner invulnerable at
            // once.
            console.act("Ben /bot", "click Ben 43");
            assertTrue(console.act("list").contains("Ben world (0.00, 70.00, 0.00) health 20.0 invulnerable true"));
            // Turning Shield off also turns Airborne Only off, and the next tick puts the totem
            // back in slot 0.
            String shieldOff = console.act("click Ben 33");
            assertTrue(shieldOff.contains("33: SHIELD \"Shield\" |  | Status: OFF"));
            assertTrue(shieldOff.contains("34: WIND_CHARGE \"Airborne Only\" |  | Status: OFF"));
            assertTrue(console.act("tick", "list").contains("0: TOTEM_OF_UNDYING x64"));
        }
    }

    @Test
    void spawnGivesTheBotTheOwnersSkinAndItsOwnTeam() throws Exception {
        try (Console console = new Console()) {
            console.act("join Dan", "join Cal", "Cal /bot");
            String spawned = console.act("click Cal 50");
            // Other players get an ADD_PLAYER and UPDATE_LISTED info packet for the bot, unlisted
            // and carrying its owner's skin textures.
            assertTrue(spawned.matches("(?s)\\[Dan] packet player info \\[ADD_PLAYER, UPDATE_LISTED] \\S+ listed false textures \\[skin-of-Cal]\n"
                    + "\\[Cal] packet player info .*\\[Cal] Successfully Spawned Your PvP Bot\n\\[Cal] menu closed\n"), spawned);
            String bots = console.act("tick", "list");
            // The bot stands at 0 64 0 at full health, in the PvPBot team with collision NEVER.
            assertTrue(bots.matches("(?s)Dan .*Cal .*\n\\S+ world \\(0.00, 64.00, 0.00\\) health 20.0 invulnerable false on ground true effects \\[] "
                    + "shield raised false team PvPBot collision NEVER\n.*"), bots);
            assertTrue(console.act("Cal /bot").contains("50: TNT \"Despawn Bot\""));
        }
    }

    @Test
    void despawnRemovesTheBotAndResetsSettingsAndGodMode() throws Exception {
        try (Console console = new Console()) {
            console.spawn("Eve", 43, 24);
            assertTrue(console.act("list").contains("Eve world (0.00, 64.00, 0.00) health 20.0 invulnerable true"));
            console.act("Eve /bot");
            // Despawning plays the death sound, removes the bot, ends the owner's invulnerability
            // and resets the toggles to OFF.
            assertEquals("[Eve] sound ENTITY_PLAYER_DEATH\n[Eve] Successfully Despawned Your PvP Bot\n[Eve] menu closed\n", console.act("click Eve 50"));
            String left = console.act("list");
            assertFalse(left.contains("PvPBot"));
            assertTrue(left.contains("invulnerable false"));
            String menu = console.act("Eve /bot");
            assertTrue(menu.contains("24: FEATHER \"Slow Falling\" |  | Status: OFF") && menu.contains("43: TOTEM_OF_UNDYING \"God Mode\" |  | Status: OFF"));
            assertEquals("[Eve] menu closed\n", console.act("click Eve 49"));
        }
    }

    @Test
    void tickDespawnsTheBotWhenDeadOrTooFarFromItsOwner() throws Exception {
        try (Console console = new Console("despawn-distance: 10.0")) {
            console.spawn("Fay");
            // With despawn-distance 10 and the bot at 0 64 0, Fay at x 10 is exactly 10 away, and
            // the bot survives a tick, even after 5 damage. At x 10.5 it is gone, so only a
            // distance above the limit despawns it.
            console.act("tp Fay 10 64 0", "tick");
            String bot = console.find(BOT, "list");
            assertTrue(console.act("damage " + bot + " 5", "tick", "list").contains(bot));
            console.act("tp Fay 10.5 64 0", "tick");
            assertNull(console.find(BOT, "list"));

            console.spawn("Gil");
            console.act("damage " + console.find(BOT, "list") + " 20", "tick");
            assertNull(console.find(BOT, "list"));
        }
    }

    @Test
    void shieldIsLoweredOnCooldownAndOnTheGroundWithAirborneOnly() throws Exception {
        try (Console console = new Console()) {
            console.spawn("Hal", 33);
            String bot = console.find(BOT, "tick", "list");
            // An axe hit lowers the shield; within 99 more ticks it is raised again.
            assertTrue(console.act("damage " + bot + " 1 axe", "tick", "list").contains("shield raised false team PvPBot"));
            assertTrue(console.act("tick 99", "list").contains("shield raised true team PvPBot"));

            // This bot stands on the ground at y 64, so Airborne Only lowers its shield.
            console.act("Hal /bot", "click Hal 34");
            assertTrue(console.act("tick", "list").contains("shield raised false team PvPBot"));
        }
    }

    @Test
    void godModeBotDespawnsWhenAnotherPlayerComesWithin25Blocks() throws Exception {
        try (Console console = new Console()) {
            console.spawn("Ivy", 43);
            // With Jon at x 25.1, just beyond 25 blocks, 40 ticks leave the bot in place. At
            // exactly 25 it despawns within 20 ticks, warns the owner and ends the owner's
            // invulnerability.
            console.act("join Jon", "tp Jon 25.1 64 0");
            assertTrue(console.act("tick 40", "list").contains("PvPBot"));
            console.act("tp Jon 25 64 0");
            assertEquals("[Ivy] ⚠ Your bot despawned due to you having god-mode enabled and a player being nearby!\n", console.act("tick 20"));
            assertTrue(console.act("list").contains("Ivy world (0.00, 64.00, 0.00) health 20.0 invulnerable false"));
        }
    }
}
