// Stand-in for a Bukkit server (not the real server): worlds, players, plug-ins loaded through their
// plugin.yml, commands, events, the main scoreboard and a scheduler that runs when ticks are advanced.
// Its host actions (createWorld, join, loadPlugin, dispatchCommand, tabComplete, tick, stop) are what
// the tests and the console drive. What players see is passed to show(), which prints nothing unless
// the console sets the output.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.scoreboard.ScoreboardManager;

public class Server implements BukkitScheduler {
    private final File pluginsFolder;
    private final Logger logger = Logger.getLogger("Server");
    private final PluginManager pluginManager = new PluginManager();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final List<World> worlds = new ArrayList<>();
    private final List<Player> knownPlayers = new ArrayList<>();
    private final List<Player> onlinePlayers = new ArrayList<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, Command> commands = new LinkedHashMap<>();
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;
    public Consumer<String> output = line -> { };

    /** Becomes the server that Bukkit stands for; plug-ins get their data folders under pluginsFolder. */
    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.setServer(this);
    }

    public void show(String line) {
        output.accept(line);
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return this;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public World createWorld(String name) {
        World world = new World(name);
        worlds.add(world);
        return world;
    }

    public List<World> getWorlds() {
        return worlds;
    }

    public World getWorld(String name) {
        return worlds.stream().filter(world -> world.getName().equals(name)).findFirst().orElse(null);
    }

    /** The player comes online at the world's spawn, and stays known to the server after that. */
    public Player join(String name, World world) {
        Location spawn = new Location(world, 0, 64, 0);
        Player player = knownPlayers.stream().filter(known -> known.getName().equals(name)).findFirst().orElse(null);
        if (player == null) {
            player = new Player(name, spawn);
            knownPlayers.add(player);
        }
        player.teleport(spawn);
        if (!onlinePlayers.contains(player)) {
            onlinePlayers.add(player);
        }
        return player;
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(onlinePlayers);
    }

    public OfflinePlayer[] getOfflinePlayers() {
        return knownPlayers.toArray(new OfflinePlayer[0]);
    }

    /**
     * Only exact names, ignoring case, are found in this stub. Bukkit also matches a name prefix.
     */
    public Player getPlayer(String name) {
        return onlinePlayers.stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public void broadcastMessage(String message) {
        onlinePlayers.forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
    }

    /**
     * The holder is ignored in this stub. In Bukkit, getHolder returns it.
     */
    public Inventory createInventory(Object holder, int size, String title) {
        return new Inventory(size, title);
    }

    /**
     * Reads plugin.yml through the class loader, creates the main class, gives it plugins/&lt;name&gt;/ as
     * its data folder and registers its commands. The plug-in is enabled with setEnabled(true).
     */
    public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
        PluginDescriptionFile description;
        try (InputStream pluginYml = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(pluginYml);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(pluginsFolder, description.getName()));
        description.getCommands().forEach((name, usage) -> commands.put(name, new Command(usage)));
        plugins.add(plugin);
        return plugin;
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    /** Runs "label args..." (a leading slash is allowed); an unknown command gets a message. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.replaceFirst("^/", "").split(" ");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Completions for the last word of a partial command line; a trailing space starts a new word. */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.replaceFirst("^/", "").split(" ", -1);
        Command command = commands.get(words[0].toLowerCase());
        return command == null || words.length < 2 ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskTimer(plugin, task, 0, 0);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, 0);
    }

    /** Due after delay ticks (at least the next tick), then every period ticks when period is above 0. */
    @Override
    public synchronized BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(task, currentTick + Math.max(1, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    /** Advances the server by the given ticks, running each task when it is due, in the order they were scheduled. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            List<BukkitTask> due = new ArrayList<>();
            synchronized (this) {
                currentTick++;
                tasks.removeIf(BukkitTask::isCancelled);
                tasks.stream().filter(task -> task.dueTick <= currentTick).forEach(due::add);
            }
            for (BukkitTask task : due) {
                if (!task.isCancelled()) {
                    task.runnable.run();
                    if (task.period > 0) {
                        task.dueTick = currentTick + task.period;
                    } else {
                        task.cancel();
                    }
                }
            }
        }
    }

    /** Disables the plug-ins, the last loaded first. */
    public void stop() {
        for (int i = plugins.size() - 1; i >= 0; i--) {
            plugins.get(i).setEnabled(false);
        }
    }
}
