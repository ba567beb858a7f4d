package dev.ixravio;

import static org.junit.jupiter.api.Assertions.assertFalse;

import dev.ixravio.cache.BotSettingsCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.craftbukkit.Main;

/**
 * The stand-in server's console with IxraVio enabled: each act returns what its actions printed.
 */
final class Console implements AutoCloseable {

    static final Path CONFIG = Path.of("plugins/IxraVio/config.yml");

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream systemOut = System.out;
    private final Main server;

    /**
     * Starts with these config.yml lines, the update check answered by nothing unless they set it.
     */
    Console(String... config) throws IOException, ReflectiveOperationException {
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, "update-check-url: http://localhost:1/version\n" + String.join("\n", config));
        // A new server starts with no cached settings.
        BotSettingsCache.getInstance().getSettingsCache().clear();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        server = new Main();
    }

    String act(String... lines) {
        out.reset();
        for (String line : lines) server.act(line);
        String printed = out.toString(StandardCharsets.UTF_8);
        assertFalse(printed.contains("error:"), printed);
        return printed;
    }

    /**
     * Joins the player and spawns their bot after these clicks in the bot menu.
     */
    void spawn(String player, int... clicks) {
        act("join " + player, player + " /bot");
        for (int slot : clicks) act("click " + player + " " + slot);
        act("click " + player + " 50");
    }

    /**
     * The first match's group 1 in what these actions print.
     */
    String find(String regex, String... lines) {
        Matcher matcher = Pattern.compile(regex).matcher(act(lines));
        return matcher.find() ? matcher.group(1) : null;
    }

    @Override
    public void close() {
        server.stop();
        System.setOut(systemOut);
    }
}
