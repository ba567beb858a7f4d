/*
 * Tests plugin-wide behaviour through Console: config creation and despawning on stop and quit. It
 * also covers what joining players receive, the handling of pickups, explosions, arrows and
 * durability, and the update notice. noticeFor drives that notice with a local HTTP server on a
 * free port.
 */
package dev.ixravio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.bukkit.craftbukkit.Main;
import org.junit.jupiter.api.Test;

/**
 * Start and stop, joins and quits, the game's events and the update check.
 */
class ServerTest {

    @Test
    void startSavesTheDefaultConfigAndStopDespawnsEveryBot() throws Exception {
        try (Console console = new Console()) {
            console.spawn("Ann");
            assertTrue(console.act("list").contains("PvPBot"));
        }
        // Closing the Console stops the server, which must leave BotManager with no bots and no
        // bot IDs.
        assertTrue(BotManager.getInstance().getFakePlayers().isEmpty() && BotManager.getInstance().getFakePlayerIDs().isEmpty());

        Files.delete(Console.CONFIG);
        // Starting without config.yml writes the jar's default file, byte for byte.
        new Main().stop();
        try (InputStream jar = IxraVio.class.getClassLoader().getResourceAsStream("config.yml")) {
            assertEquals(new String(jar.readAllBytes(), StandardCharsets.UTF_8), Files.readString(Console.CONFIG));
        }
    }

    @Test
    void joinSendsSpawnedBotsAndGreetsAdminsQuitDespawns() throws Exception {
        try (Console console = new Console()) {
            console.spawn("Ann");
            assertTrue(console.act("join Bob").matches("\\[Ann] packet player info .*\n\\[Bob] packet player info \\[ADD_PLAYER, UPDATE_LISTED] \\S+ listed false textures \\[skin-of-Ann]\n"));
            console.act("join Op op");
            // The admin greeting is delayed: nothing is printed in 9 ticks, and the credits come
            // on the 10th.
            assertEquals("", console.act("tick 9"));
            assertTrue(console.act("tick").startsWith("[Op] -----------------------------------\n[Op] IxraVio by AuthorOne & AuthorTwo\n"));

            console.act("quit Ann");
            assertFalse(console.act("list").contains("PvPBot"));
        }
    }

    @Test
    void botsTakeNoItemsOldKnockbackScalesExplosionsGodModeSavesArrowsAndItems() throws Exception {
        try (Console console = new Console()) {
            // Ann spawns a bot after clicking slot 25 and God Mode (slot 43). Cid spawns a plain
            // bot, with both Cid and Bob far off at x 100.
            console.spawn("Ann", 25, 43);
            console.act("join Bob", "tp Bob 100 64 0", "join Cid", "tp Cid 100 64 0", "Cid /bot", "click Cid 50");
            String ann = console.find("(\\S+) world \\(0.00.* team PvPBot", "list");

            // A bot cannot pick items up, but its owner can.
            assertEquals("[" + ann + "] item taken: false\n[Ann] item taken: true\n", console.act("pickup " + ann, "pickup Ann"));
            // An explosion at x 3 pushes Ann by -0.50 but her bot by -0.80, 1.6 times as far. At x
            // 103, Cid's bot gets the same -0.50 as the players, so only the bot spawned with
            // Ann's clicks is scaled.
            assertEquals("Ann knockback (-0.50, 0.00, 0.00)\n" + ann + " knockback (-0.80, 0.00, 0.00)\n", console.act("explode 3 64 0"));
            assertTrue(console.act("explode 103 64 0").matches("Bob knockback \\(-0.50, 0.00, 0.00\\)\nCid knockback \\(-0.50, 0.00, 0.00\\)\n\\S+ knockback \\(-0.50, 0.00, 0.00\\)\n"));
            // With God Mode on, Ann keeps her arrow and her sword takes no wear; Cid, without it,
            // loses both.
            assertEquals("[Ann] arrow used up: false\n[Ann] sword damaged: false\n", console.act("shoot Ann", "wear Ann"));
            assertEquals("[Cid] arrow used up: true\n[Cid] sword damaged: true\n", console.act("shoot Cid", "wear Cid"));
        }
    }

    @Test
    void updateNoticeOnlyWhenTheFetchedVersionDiffers() throws Exception {
        assertTrue(noticeFor("2.0.0").contains("[Op] ⚠ A new version of IxraVio is available: 2.0.0 (running 1.0.0)\n"));
        assertFalse(noticeFor("1.0.0").contains("new version"));
        try (Console console = new Console()) {
            assertFalse(console.act("join Op op", "tick 10").contains("new version"));
        }
    }

    private static String noticeFor(String version) throws Exception {
        CountDownLatch answered = new CountDownLatch(1);
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        http.createContext("/version", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(version.getBytes(StandardCharsets.UTF_8));
            exchange.close();
            answered.countDown();
        });
        http.start();
        try (Console console = new Console("update-check-url: http://localhost:" + http.getAddress().getPort() + "/version")) {
            assertTrue(answered.await(5, TimeUnit.SECONDS));
            // The latch fires when the response is sent, which can be before the async task stores
            // the version, hence the pause.
            Thread.sleep(200);
            return console.act("join Op op", "tick 10");
        } finally {
            http.stop(0);
        }
    }
}
