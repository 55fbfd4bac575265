/*
 * Checks start-up, shutdown and /head tab completion. Enabling copies the bundled config.yml and
 * an empty stats array into the data folder and attaches the executor and completer to head. It
 * also registers the plug-in, then the stats menu, as listeners. A restart leaves an existing
 * config unchanged, and the disable and enable log lines are captured.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.nio.file.Files;
import java.util.List;

import main.commands.CommandManager;
import main.commands.CommandTabCompleter;
import main.managers.StatsMenu;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

    @Test
    void enablingWritesFilesWiresHeadAndLogs() throws Exception {
        assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes()), Files.readString(configFile()));
        assertEquals("[]", Files.readString(folder.resolve("plugins/HeadDrop/stats.json")));
        Command head = plugin.getCommand("head");
        assertInstanceOf(CommandManager.class, head.getExecutor());
        assertInstanceOf(CommandTabCompleter.class, head.getTabCompleter());
        // Listener order is checked: the plug-in first, then the stats menu.
        assertEquals(plugin, server.getPluginManager().getListeners().get(0));
        assertInstanceOf(StatsMenu.class, server.getPluginManager().getListeners().get(1));

        List<String> logged = logged();
        plugin.setEnabled(false);
        assertEquals(List.of("HeadDrop plugin has been disabled"), logged);

        Files.writeString(configFile(), "head_drop_chance: 0.5\n");
        // start() loads again from the same folder, so the edited config must survive as written.
        start();
        assertEquals("head_drop_chance: 0.5\n", Files.readString(configFile()));
        assertEquals(List.of("HeadDrop plugin has been disabled", "HeadDrop plugin has been enabled",
                "You can help me keep this project alive : https://patreon.com/headdrop_dev"), logged);
    }

    @Test
    void headCompletesSubcommandsThenOnlinePlayersForGive() {
        Player alice = server.join("Alice", world);
        server.join("Bob", world);
        assertEquals(List.of("give", "reload", "help", "stats"), server.tabComplete(alice, "/head "));
        // Matching ignores case, but the completion keeps its own case.
        assertEquals(List.of("reload"), server.tabComplete(alice, "/head RE"));
        assertEquals(List.of("Alice", "Bob"), server.tabComplete(alice, "/head give "));
        // "b" matches Bob regardless of case.
        assertEquals(List.of("Bob"), server.tabComplete(alice, "/head give Alice b"));
        // No names are offered once a fourth argument is reached.
        assertEquals(List.of(), server.tabComplete(alice, "/head give Alice Bob "));
        assertEquals(List.of(), server.tabComplete(alice, "/head stats "));
    }
}
