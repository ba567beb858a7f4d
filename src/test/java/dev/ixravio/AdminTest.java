/*
 * Each test runs a fresh server through Console, whose act returns what the given actions printed,
 * and checks the admin menu, the bot list, /bot reload and /bot info. A menu prints one line per
 * slot, giving slot number, material, quoted name and lore lines joined by bars. Repeated items
 * show as a range such as 10-17, so the assertions match on slot numbers.
 */
package dev.ixravio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * /bot admin, /bot list, /bot reload and /bot info.
 */
class AdminTest {

    @Test
    void adminMenuPagesOwnersNineAtATime() throws Exception {
        try (Console console = new Console()) {
            console.act("join Op op");
            String empty = console.act("Op /bot admin");
            // With no bots, slot 4 shows the despawn-all TNT with a count of 0, slot 13 a
            // placeholder skull and slot 22 Close, with no paging arrows.
            assertTrue(empty.contains("4: TNT \"Despawn All Bots\" |  | Active Bots: 0 |  | Click to despawn all bots"));
            assertTrue(empty.contains("13: SKELETON_SKULL \"No Bots\"") && empty.contains("22: BARRIER \"Close\""));
            assertFalse(empty.contains("ARROW"));

            for (int i = 0; i < 10; i++) console.spawn("P" + i);
            String first = console.act("Op /bot admin");
            assertTrue(first.contains("Active Bots: 10"));
            // Ten bots overflow a page of nine. Heads fill slots 9 to 17, and splitting on
            // PLAYER_HEAD gives 10 pieces, which means exactly 9 heads.
            assertTrue(first.contains("\n  9: PLAYER_HEAD") && first.contains("\n  17: PLAYER_HEAD") && first.split("PLAYER_HEAD").length == 10, first);
            assertTrue(first.contains("26: ARROW \"Next Page\" |  | Page: 1/2"));

            String second = console.act("click Op 26");
            // Page 2 holds only the tenth head at slot 9, pads slots 10-17 with panes and moves
            // the arrow to slot 18 as Previous Page.
            assertTrue(second.matches("(?s).*\n  9: PLAYER_HEAD .*\n  10-17: GRAY_STAINED_GLASS_PANE .*"), second);
            assertTrue(second.contains("18: ARROW \"Previous Page\" |  | Page: 2/2") && !second.contains("26: ARROW"));
            // Reads which owner's head landed on page 2, since the test does not fix the order;
            // clicking it teleports the admin to that owner.
            String last = second.replaceAll("(?s).*\n  9: PLAYER_HEAD \"(P\\d)\".*", "$1");
            assertTrue(console.act("click Op 9").contains("[Op] Teleported to " + last + ".\n[Op] menu closed"));

            // The owner shown on page 2 quits, so clicking the stale head reports the player
            // offline. The refreshed menu then counts 9 bots, with page 2 now empty.
            console.act("Op /bot admin", "click Op 26", "quit " + last);
            String gone = console.act("click Op 9");
            assertTrue(gone.startsWith("[Op] ⚠ That player is no longer online.\n[Op] menu \"PvP Bot - Admin\""));
            assertTrue(gone.contains("Active Bots: 9") && !gone.contains("PLAYER_HEAD"));
            // Nine bots fit on one page, so there is no Next Page arrow.
            assertFalse(console.act("Op /bot admin").contains("Next Page"));

            String despawned = console.act("click Op 4");
            assertTrue(despawned.startsWith("[Op] ✔ All bots have been despawned.\n") && despawned.contains("Active Bots: 0"));
            // After despawn-all, no entity in the listing is left in the PvPBot team.
            assertFalse(console.act("list").contains("PvPBot"));
            assertEquals("[Op] menu closed\n", console.act("click Op 22"));
            console.act("join Pat");
            assertEquals("[Pat] Missing permission '(ixravio.admin)'\n", console.act("Pat /bot admin"));
        }
    }

    @Test
    void botListTeleportsDespawnsAndGoesBack() throws Exception {
        try (Console console = new Console()) {
            console.act("join Op op");
            // Ann's bot is spawned after clicking slot 33, which the list lore shows as Flags:
            // Shield; Bea's bot has no flags entry.
            console.spawn("Ann", 33);
            console.spawn("Bea");
            String list = console.act("Op /bot list");
            assertTrue(list.contains("\"Ann's Bot\" |  | Owner: Ann | World: world | Flags: Shield |  | Left-click → teleport to bot | Right-click → despawn bot"));
            assertTrue(list.contains("\"Bea's Bot\" |  | Owner: Bea | World: world |  | Left-click"));
            assertTrue(list.contains("49: ARROW \"← Back\""));

            // Moving Ann shows that the click targets the bot, which stayed at its spawn point 0
            // 64 0.
            console.act("tp Ann 5 64 5");
            String ann = console.find("(\\d): PLAYER_HEAD \"Ann's Bot\"", "Op /bot list");
            assertEquals("[Op] teleported to world 0.0 64.0 0.0\n[Op] Teleported to Ann's bot.\n[Op] menu closed\n", console.act("click Op " + ann));

            String bea = console.find("(\\d): PLAYER_HEAD \"Bea's Bot\"", "Op /bot list");
            String despawned = console.act("click Op " + bea + " right");
            assertTrue(despawned.startsWith("[Op] Despawned Bea's bot.\n[Op] menu \"PvP Bot | Bot List\"\n  0: PLAYER_HEAD \"Ann's Bot\""));
            assertFalse(despawned.contains("Bea's Bot"));
            assertTrue(console.act("click Op 49").startsWith("[Op] menu \"PvP Bot - Admin\""));
            assertEquals("[Ann] Missing permission '(ixravio.admin)'\n", console.act("Ann /bot list"));
            assertEquals("[CONSOLE] Only players may execute this command!\n", console.act("/bot list"));
        }
    }

    @Test
    void reloadReadsTheChangedConfigAndInfoAnswersEveryone() throws Exception {
        try (Console console = new Console()) {
            console.act("join Op op");
            Files.writeString(Console.CONFIG, "blacklisted-worlds: [world]\n");
            assertTrue(console.act("Op /bot").contains("menu"));
            assertEquals("[Op] ✔ IxraVio configuration has been reloaded.\n", console.act("Op /bot reload"));
            assertEquals("[Op] ⚠ You are not allowed to use /bot in this world!\n", console.act("Op /bot"));

            String credits = "-----------------------------------\n IxraVio by AuthorOne & AuthorTwo\n Download: https://plugins.example/ixravio\n -----------------------------------\n";
            assertEquals(("[CONSOLE] " + credits).replace("\n ", "\n[CONSOLE] "), console.act("/bot info"));
            console.act("join Pat");
            assertEquals(("[Pat] " + credits).replace("\n ", "\n[Pat] "), console.act("Pat /bot info"));
        }
    }
}
