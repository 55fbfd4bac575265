// Stand-in server console (not a real server): starts the stand-in Server with the plug-ins in
// plugins/ and lets the lines typed on standard input act as the console and the players.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Particle;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;

public final class Console {
    private static final String LINES = "Lines: /<command> | <player> /<command> | tab <player> /<partial command> | join <player> [world]"
            + " | op <player> | kill <player> [killer] | pickup <player> | click <player> <slot> | drag <player> <slot> | tick <n> | stop";

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%6$s%n");
        System.setErr(System.out);
        Server server = new Server(new File("plugins"));
        server.output = line -> System.out.println(line.replaceAll("\u00A7.", ""));
        for (String world : List.of("world", "world_nether", "world_the_end")) {
            server.createWorld(world);
        }
        File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.loadPlugin(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Console.class.getClassLoader())).setEnabled(true);
        }
        server.show(LINES);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                run(server, line.trim().split(" +"), line.stripLeading());
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
            }
        }
        server.stop();
        System.exit(0);
    }

    private static void run(Server server, String[] words, String line) {
        Player player = server.getPlayer(words.length > 1 && !words[1].startsWith("/") ? words[1] : words[0]);
        World world = server.getWorld(words.length > 2 ? words[2] : "world");
        if (line.startsWith("/")) {
            server.dispatchCommand(server.getConsoleSender(), line);
        } else if (words[0].equals("join") && words.length > 1 && world != null) {
            server.show(server.join(words[1], world).getName() + " joined " + world.getName());
        } else if (words[0].equals("tick") && words.length > 1) {
            tick(server, Integer.parseInt(words[1]));
        } else if (player == null) {
            server.show(LINES);
        } else if (words.length > 1 && words[1].startsWith("/")) {
            server.dispatchCommand(player, line.substring(line.indexOf('/')));
        } else if (words[0].equals("tab") && words.length > 2) {
            server.show("completions: " + server.tabComplete(player, line.substring(line.indexOf('/'))));
        } else if (words[0].equals("op")) {
            player.setOp(true);
            server.show(player.getName() + " is an operator");
        } else if (words[0].equals("kill")) {
            player.setKiller(words.length > 2 ? server.getPlayer(words[2]) : null);
            call(server, new PlayerDeathEvent(player), player.getName() + " died" + (player.getKiller() == null ? "" : ", killed by " + words[2]));
        } else if (words[0].equals("pickup") && !player.getWorld().entities.isEmpty()) {
            List<Entity> entities = player.getWorld().entities;
            Item item = (Item) entities.get(entities.size() - 1);
            if (!call(server, new EntityPickupItemEvent(player, item), player.getName() + " picks up " + item.getItemStack())) {
                item.remove();
                player.getInventory().addItem(item.getItemStack());
            }
        } else if ((words[0].equals("click") || words[0].equals("drag")) && player.getOpenInventory() != null) {
            call(server, words[0].equals("click") ? new InventoryClickEvent(player.getOpenInventory()) : new InventoryDragEvent(player.getOpenInventory()),
                    player.getName() + " " + words[0] + "s slot " + (words.length > 2 ? words[2] : "0") + " in '" + player.getOpenInventory().getTitle() + "'");
        } else {
            server.show(LINES);
        }
    }

    /** Fires the event and tells whether it was cancelled. */
    private static boolean call(Server server, Event event, String what) {
        server.show(what);
        server.getPluginManager().callEvent(event);
        server.show(event.getClass().getSimpleName() + (event.isCancelled() ? " cancelled" : " not cancelled"));
        return event.isCancelled();
    }

    /** Advances the ticks and prints the particles spawned meanwhile, by world and type. */
    private static void tick(Server server, int ticks) {
        List<Integer> before = new ArrayList<>();
        server.getWorlds().forEach(world -> before.add(world.particles.size()));
        server.tick(ticks);
        for (int i = 0; i < before.size(); i++) {
            World world = server.getWorlds().get(i);
            Map<Particle, Integer> spawned = new TreeMap<>();
            world.particles.subList(before.get(i), world.particles.size()).forEach(particle -> spawned.merge(particle, 1, Integer::sum));
            if (!spawned.isEmpty()) {
                server.show("particles in " + world.getName() + " during " + ticks + " ticks: " + spawned);
            }
        }
    }
}
