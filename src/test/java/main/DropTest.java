/*
 * Checks what a player death does: the head dropped at the death spot, its owner, name and lore,
 * and the stats file. It also checks how config switches for PvP, PvE, worlds, chance, limits,
 * effects and broadcasts change that. Deaths are raised directly as events. Heads are read back as
 * the items lying in the dead player's world, and they pile up across deaths within a test. The
 * last test swaps in a metrics manager through reflection so the bStats charts can be read.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import main.metrics.MetricsManager;

import org.bstats.bukkit.Metrics;
import org.bstats.charts.CustomChart;
import org.bukkit.World;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.Test;

class DropTest extends ServerTest {

    /** The player dies, by the killer when there is one, and the heads lying in the world are returned. */
    List<Item> kill(Player player, Player killer) {
        // A null killer makes the death count as PvE for the drop_pvp and drop_pve switches.
        player.setKiller(killer);
        server.getPluginManager().callEvent(new PlayerDeathEvent(player));
        List<Item> items = new ArrayList<>();
        // Every entity is cast to Item, so heads must be the only entities. Earlier drops stay in
        // the world, so counts are cumulative.
        player.getWorld().entities.forEach(entity -> items.add((Item) entity));
        return items;
    }

    @Test
    void deathDropsOwnedNamedHeadAndCountsItInStats() throws Exception {
        Player bob = server.join("bob", world);
        Item head = kill(bob, null).get(0);
        SkullMeta meta = (SkullMeta) head.getItemStack().getItemMeta();
        assertEquals(bob, meta.getOwningPlayer());
        // The head lies exactly where bob stood, compared through the location's text form.
        assertEquals(bob.getLocation().toString(), head.getLocation().toString());
        assertEquals("§rbob's Head", meta.getDisplayName());
        assertNull(meta.getLore());
        // The second death adds a second head to the world.
        assertEquals(2, kill(bob, null).size());

        JsonArray stats = JsonParser.parseString(Files.readString(folder.resolve("plugins/HeadDrop/stats.json"))).getAsJsonArray();
        JsonObject entry = stats.get(0).getAsJsonObject();
        // Both deaths share one entry for bob, with heads_dropped 2. last_drop holds epoch
        // milliseconds within the last minute.
        assertEquals(1, stats.size());
        assertEquals("bob", entry.get("name").getAsString());
        assertEquals(bob.getUniqueId().toString(), entry.get("uuid").getAsString());
        assertEquals(2, entry.get("heads_dropped").getAsInt());
        assertTrue(System.currentTimeMillis() - entry.get("last_drop").getAsLong() < 60_000);
    }

    @Test
    void configuredHeadStrikesLightningPlaysSoundAndIsBroadcast() throws Exception {
        Player alice = server.join("alice", world);
        // '' inside single quotes is a YAML apostrophe. The & codes come out as § codes after a
        // leading §r.
        config("head_name: '&a%player%''s Trophy'", "head_lore: '&7Rare'", "lightning_on_head_drop: true",
                "play_sound_on_drop: true", "head_drop_sound: block.bell.use", "broadcast_head_drop: true");
        Item head = kill(server.join("bob", world), alice).get(0);
        assertEquals("§r§abob's Trophy", head.getItemStack().getItemMeta().getDisplayName());
        assertEquals(List.of("§r§7Rare"), head.getItemStack().getItemMeta().getLore());
        // One drop gives one lightning strike and one sound, and the broadcast reaches alice.
        assertEquals(1, world.lightning.size());
        assertEquals(List.of("block.bell.use"), world.sounds);
        assertEquals(List.of("§6[HeadDrop]§r §cbob's§r§6 head has been dropped !§r"), alice.messages);
    }

    @Test
    void pvpAndPveSwitchesChooseByKiller() throws Exception {
        Player alice = server.join("alice", world);
        Player bob = server.join("bob", world);
        config("drop_pvp: false");
        // drop_pvp false stops only drops with a killer, so the next death without one still
        // drops.
        assertEquals(0, kill(bob, alice).size());
        assertEquals(1, kill(bob, null).size());
        config("drop_pvp: true", "drop_pve: false");
        // Counts carry over: staying at 1 means the PvE death dropped nothing, and reaching 2
        // means the PvP death dropped one.
        assertEquals(1, kill(bob, null).size());
        assertEquals(2, kill(bob, alice).size());
    }

    @Test
    void worldFilterAppliesOnlyWhenSwitchedOn() throws Exception {
        World nether = server.getWorld("world_nether");
        Player bob = server.join("bob", nether);
        // enabled_worlds alone has no effect, so bob still drops a head in world_nether.
        config("enabled_worlds: [world]");
        assertEquals(1, kill(bob, null).size());
        config("use_enabled_worlds: true");
        // With use_enabled_worlds on, the nether count staying at 1 means no new drop.
        assertEquals(1, kill(bob, null).size());
        // Rejoining moves bob to world, which has no items yet, so a count of 1 there means a
        // drop.
        server.join("bob", world);
        assertEquals(1, kill(bob, null).size());
    }

    @Test
    void zeroChanceNeverDrops() throws Exception {
        Player bob = server.join("bob", world);
        config("head_drop_chance: 0");
        // Fifty deaths at chance 0 give no head.
        for (int i = 0; i < 50; i++) {
            assertEquals(0, kill(bob, null).size());
        }
    }

    @Test
    void headLimitStopsDropsWithMessageAndBroadcast() throws Exception {
        Player alice = server.join("alice", world);
        Player bob = server.join("bob", world);
        config("limit_head_drops_enabled: true", "max_heads_per_player: 1");
        // With a limit of 1 the first head drops. The second death adds none and messages only
        // bob.
        assertEquals(1, kill(bob, null).size());
        assertEquals(1, kill(bob, null).size());
        assertEquals(List.of("§cYou have reached the head drop limit (1)"), bob.messages);
        // Other players hear nothing until broadcast_head_drop is turned on.
        assertEquals(List.of(), alice.messages);
        config("broadcast_head_drop: true");
        kill(bob, null);
        assertEquals(List.of("§cbob's head could not drop because they reached the limit (1)"), alice.messages);
    }

    /** Builds the plug-in's MetricsManager as onEnable does, on a Metrics that hands back the charts. */
    List<CustomChart> charts() throws Exception {
        List<CustomChart> charts = new ArrayList<>();
        // The anonymous subclass keeps each chart added, in order.
        Metrics metrics = new Metrics(plugin, 24050) {
            @Override
            public void addCustomChart(CustomChart chart) {
                charts.add(chart);
            }
        };
        // isConfigModified and headDropMetrics are private, so reflection reads the flag and
        // installs the new manager. Drops after this count toward it.
        Method isConfigModified = Main.class.getDeclaredMethod("isConfigModified");
        isConfigModified.setAccessible(true);
        Field headDropMetrics = Main.class.getDeclaredField("headDropMetrics");
        headDropMetrics.setAccessible(true);
        headDropMetrics.set(plugin, new MetricsManager(metrics, (Boolean) isConfigModified.invoke(plugin)));
        return charts;
    }

    static String value(CustomChart chart) {
        // Errors are ignored. A chart with no data gives null, printed as "null".
        return String.valueOf(chart.getRequestJsonObject((message, error) -> { }, false));
    }

    @Test
    void chartsReportDropsSinceLastReportAndWhetherConfigDiffers() throws Exception {
        List<CustomChart> charts = charts();
        Player bob = server.join("bob", world);
        kill(bob, null);
        kill(bob, null);
        // Two drops since the charts were built report 2. Reading again gives null because the
        // count restarts after each report.
        assertEquals("{\"chartId\":\"total_heads_dropped\",\"data\":{\"value\":2}}", value(charts.get(0)));
        assertEquals("null", value(charts.get(0)));
        // The untouched default config reports Default.
        assertEquals("{\"chartId\":\"config_modified\",\"data\":{\"value\":\"Default\"}}", value(charts.get(1)));

        // Overwriting config.yml and restarting makes the config differ from the default, which
        // fresh charts report as Modified.
        Files.writeString(configFile(), "head_drop_chance: 0.5\n");
        start();
        assertEquals("{\"chartId\":\"config_modified\",\"data\":{\"value\":\"Modified\"}}", value(charts().get(1)));
    }
}
