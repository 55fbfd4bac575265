package main;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server with the worlds world and world_nether, and loads and enables the
 * plug-in from its plugin.yml, as a server does.
 */
abstract class ServerTest {
    @TempDir
    Path folder;
    Server server;
    World world;
    Main plugin;

    @BeforeEach
    void start() throws Exception {
        // Each test gets a new server and plug-in in its own temporary folder, so config and stats
        // start from the defaults.
        server = new Server(folder.resolve("plugins").toFile());
        world = server.createWorld("world");
        server.createWorld("world_nether");
        plugin = (Main) server.loadPlugin(getClass().getClassLoader());
        plugin.setEnabled(true);
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    Path configFile() {
        return folder.resolve("plugins/HeadDrop/config.yml");
    }

    /** Sets config keys (later lines win over earlier ones) and reloads them as /head reload does. */
    void config(String... lines) throws IOException {
        // Appending keeps the default keys. The leading newline keeps the first new key off the
        // file's last line.
        Files.writeString(configFile(), "\n" + String.join("\n", lines) + "\n", StandardOpenOption.APPEND);
        plugin.reloadConfig();
        // reloadConfig rereads the file, and loadConfig applies the values to the plug-in.
        plugin.loadConfig();
    }

    /** The messages the plug-in logs from now on. */
    List<String> logged() {
        List<String> messages = new ArrayList<>();
        // The handler is never removed, so it collects messages until the test ends.
        plugin.getLogger().addHandler(new Handler() {
            public void publish(LogRecord record) {
                messages.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });
        return messages;
    }

    Player op(String name) {
        Player player = server.join(name, world);
        player.setOp(true);
        return player;
    }
}
