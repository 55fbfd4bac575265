/*
 * Turns player deaths into dropped player-head items. onPlayerDeath filters each death by world,
 * kill type and the per-player limit, then rolls the drop chance. dropPlayerHead then builds the
 * skull, drops it, records stats and metrics, and starts glowing, particles, sound and lightning
 * as configured. loadConfig copies every setting into fields and builds the effect helpers, so it
 * must run before any death is handled. The droppedHeadItems set is shared by the despawn timer
 * and the pickup handler; whichever removes a head from it first deals with that head, and the
 * other then does nothing.
 */
package main;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.bstats.bukkit.Metrics;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import main.commands.CommandManager;
import main.commands.CommandTabCompleter;
import main.config.WorldConfig;
import main.effects.GlowingEffects;
import main.effects.ParticleEffects;
import main.managers.StatsManager;
import main.managers.StatsMenu;
import main.metrics.MetricsManager;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bukkit plugin entry point and its own event listener. Every dropped head is tracked in
 * droppedHeadItems until it is picked up or removed.
 */
public class Main extends JavaPlugin implements Listener {

    /**
     * These two flags decide whether a death credited to a killing player (dropPvp) or one with no
     * killer (dropPve) may drop a head at all.
     */
    private boolean dropPvp;
    private boolean dropPve;
    private WorldConfig worldConfig;
    private boolean lightningOnHeadDrop;
    /**
     * This value is compared with Random.nextDouble(), which lies in [0,1). A value of 1.0 or more
     * always drops, 0.25 drops on about one death in four, and 0 drops only when nextDouble
     * returns exactly 0.
     */
    private double headDropChance;
    private boolean limitHeadDropsEnabled;
    private int maxHeadsPerPlayer;
    /**
     * The value is in seconds and is turned into scheduler ticks when each head's despawn timer is
     * set.
     */
    private int headDespawnTime;
    private boolean broadcastHeadDrop;
    private String broadcastMessage;
    private String droppedHeadName;
    private String droppedHeadLore;
    private boolean playSoundOnDrop;
    private String headDropSound;
    private boolean particlesEnabled;
    /**
     * The value is -1 when the config says infinite, and is otherwise the parsed number; it is
     * handed to ParticleEffects as is.
     */
    private int particlesDuration;
    private ParticleEffects particleEffects;
    private boolean glowingEnabled;
    private int glowingDuration;
    private GlowingEffects glowingEffect;
    /**
     * The heads dropped by this plugin that were not yet picked up or removed.
     */
    private final Set<Item> droppedHeadItems = new HashSet<>();
    private File statsFile;
    private JsonObject statsJson;
    private MetricsManager headDropMetrics;
    /**
     * Created in onEnable and consulted both by the limit check and after every head that actually
     * drops.
     */
    private StatsManager statsManager;


    @Override
    public void onEnable() {
        // loadConfig runs before the listener is registered, because onPlayerDeath uses
        // worldConfig and the effect helpers directly.
        saveDefaultConfig();
        loadConfig();

        getServer().getPluginManager().registerEvents(this, this);

        int pluginId = 24050;
        Metrics metrics = new Metrics(this, pluginId);
        // The answer is fixed at enable time, so later reloads do not change what the metrics
        // manager was told.
        boolean configModified = isConfigModified();
        headDropMetrics = new MetricsManager(metrics, configModified);

        // This needs the head command declared in plugin.yml, since getCommand returns null for an
        // undeclared command.
        getCommand("head").setExecutor(new CommandManager(this));
        getCommand("head").setTabCompleter(new CommandTabCompleter());

        // This StatsMenu instance only listens for events; /head stats creates its own instances
        // to open menus.
        getServer().getPluginManager().registerEvents(new StatsMenu(this), this);

        statsManager = new StatsManager(getDataFolder());
        getLogger().info("HeadDrop plugin has been enabled");
        getLogger().info("You can help me keep this project alive : https://patreon.com/headdrop_dev");
    }

    @Override
    public void onDisable() {
        saveStatsFile();
        getLogger().info("HeadDrop plugin has been disabled");
    }

    /**
     * Also called by both reload commands right after reloadConfig(). Each call builds new
     * ParticleEffects and GlowingEffects objects, replacing the previous ones.
     */
    public void loadConfig() {
        FileConfiguration config = getConfig();

        this.dropPvp = config.getBoolean("drop_pvp", true);
        this.dropPve = config.getBoolean("drop_pve", true);

        this.worldConfig = new WorldConfig(config);
        this.lightningOnHeadDrop = config.getBoolean("lightning_on_head_drop", false);
        this.headDropChance = config.getDouble("head_drop_chance", 1.0);
        this.limitHeadDropsEnabled = config.getBoolean("limit_head_drops_enabled", false);
        this.maxHeadsPerPlayer = config.getInt("max_heads_per_player", 5);
        this.headDespawnTime = config.getInt("head_despawn_time", 300);
        this.broadcastHeadDrop = config.getBoolean("broadcast_head_drop", false);
        // Unlike head_name and head_lore, this text is stored raw. Its & codes are translated in
        // onPlayerDeath after %player% is replaced.
        this.broadcastMessage = config.getString("broadcast_message", "§6[HeadDrop]§r §c%player%'s§r§6 head has been dropped !§r");
        this.droppedHeadName = ChatColor.translateAlternateColorCodes('&', config.getString("head_name", "%player%'s Head"));
        this.droppedHeadLore = ChatColor.translateAlternateColorCodes('&', config.getString("head_lore", ""));
        this.playSoundOnDrop = config.getBoolean("play_sound_on_drop", false);
        this.headDropSound = config.getString("head_drop_sound", "entity.player.levelup");
        this.particlesEnabled = config.getBoolean("particles_enabled", false);

        // The setting is read as text so the word infinite, in any case, can become -1. For
        // example, "Infinite" gives -1, "30" gives 30, and "ten" logs a warning and gives 10.
        String particlesDurationValue = config.getString("particles_duration", "10");
        if ("infinite".equalsIgnoreCase(particlesDurationValue)) {
            this.particlesDuration = -1;
        } else {
            try {
                this.particlesDuration = Integer.parseInt(particlesDurationValue);
            } catch (NumberFormatException e) {
                getLogger().warning("Invalid value for particles_duration. Resetting to default (10 seconds).");
                this.particlesDuration = 10;
            }
        }

        String particleType = config.getString("particle_type", "smoke");
        this.glowingEnabled = config.getBoolean("glowing_enabled", false);

        // This follows the same rules as particles_duration: infinite gives -1, and a value that
        // is not a number falls back to 10.
        String glowingDurationValue = config.getString("glowing_duration", "10");
        if ("infinite".equalsIgnoreCase(glowingDurationValue)) {
            this.glowingDuration = -1;
        } else {
            try {
                this.glowingDuration = Integer.parseInt(glowingDurationValue);
            } catch (NumberFormatException e) {
                getLogger().warning("Invalid value for glowing_duration. Resetting to default (10 seconds).");
                this.glowingDuration = 10;
            }
        }

        String glowingColor = config.getString("glowing_color", "white");
        String particleShape = config.getString("particle_shape", "upward");

        this.particleEffects = new ParticleEffects(this, particlesEnabled, particlesDuration, particleType, particleShape);
        this.glowingEffect = new GlowingEffects(this, glowingEnabled, glowingColor, glowingDuration);
    }

    /**
     * Writes only when statsFile is set and already exists on disk; a null statsJson is written as
     * an empty JSON object.
     */
    private void saveStatsFile() {
        try {
            if (statsFile == null || !statsFile.exists()) {
                return;
            }
            if (statsJson == null) {
                statsJson = new JsonObject();
            }
            try (FileWriter writer = new FileWriter(statsFile)) {
                Gson gson = new Gson();
                gson.toJson(statsJson, writer);
            }
        } catch (IOException e) {
        }
    }

    /**
     * Checks run in this order: world, kill type, limit, chance. A player at the limit therefore
     * gets the limit message, and the limit broadcast, even on deaths where the chance roll would
     * have failed.
     */
    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();
        Player killer = player.getKiller();
        World world = player.getWorld();

        if (!worldConfig.isWorldEnabled(world)) {
            return;
        }

        // getKiller() is non-null only when a player is credited with the kill, so deaths to mobs,
        // falls or similar count as PvE.
        if (killer != null && !dropPvp) {
            return;
        }

        if (killer == null && !dropPve) {
            return;
        }

        if (limitHeadDropsEnabled && hasReachedHeadLimit(player)) {
            player.sendMessage(ChatColor.RED + "You have reached the head drop limit (" + maxHeadsPerPlayer + ")");

            if (broadcastHeadDrop) {
                String limitBroadcastMessage = ChatColor.RED + player.getName() + "'s head could not drop because they reached the limit (" + maxHeadsPerPlayer + ")";
                getServer().broadcastMessage(limitBroadcastMessage);
            }

            return;
        }

        if (shouldDropHead()) {
            dropPlayerHead(player);

            // The broadcast goes out only when a head really dropped, not on every allowed death.
            if (broadcastHeadDrop) {
                String message = broadcastMessage.replace("%player%", player.getName());
                getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&', message));
            }
        }
    }

    /**
     * The item meta is applied twice: first the owner and name on the SkullMeta, then the lore on
     * a fresh copy read back from the stack. An empty head_lore clears any lore.
     */
    private void dropPlayerHead(Player player) {
        Location dropLocation = player.getLocation();
        ItemStack playerHead = new ItemStack(Material.PLAYER_HEAD, 1);
        SkullMeta meta = (SkullMeta) playerHead.getItemMeta();
        if (meta != null) {
            meta.setOwningPlayer(player);
            String headName = droppedHeadName.replace("%player%", player.getName());
            // The RESET prefix shows the configured name without the italic style that renamed
            // items get by default.
            meta.setDisplayName(ChatColor.RESET + headName);
            playerHead.setItemMeta(meta);
            ItemMeta itemMeta = playerHead.getItemMeta();
            if (itemMeta != null) {
                if (!droppedHeadLore.isEmpty()) {
                    String loreText = ChatColor.RESET + droppedHeadLore;
                    itemMeta.setLore(Collections.singletonList(loreText));
                } else {
                    itemMeta.setLore(null);
                }
                playerHead.setItemMeta(itemMeta);
            }
        }

        Item droppedHeadItem = player.getWorld().dropItemNaturally(dropLocation, playerHead);
        // The head is added to the set before its effects and timer start, so the pickup handler
        // and the timer can both find it.
        droppedHeadItems.add(droppedHeadItem);

        if (lightningOnHeadDrop) {
            player.getWorld().strikeLightningEffect(dropLocation);
        }

        // Stats and metrics count only heads that actually drop; denied or failed rolls are not
        // recorded.
        updatePlayerStats(player);
        headDropMetrics.incrementHeadsDropped();

        glowingEffect.startGlowing(droppedHeadItem);
        particleEffects.startEffect(droppedHeadItem);

        if (playSoundOnDrop) {
            playHeadDropSound(dropLocation);
        }

        // Despawn time is in seconds, the scheduler counts in ticks (20 per second)
        getServer().getScheduler().runTaskLater(this, () -> {
            // Each timer removes its own head, unless that head was picked up first.
            if (droppedHeadItems.remove(droppedHeadItem)) {
                particleEffects.stopEffect(droppedHeadItem);
                droppedHeadItem.remove();
            }
        }, headDespawnTime * 20L);
    }

    private boolean shouldDropHead() {
        Random random = new Random();
        double randomValue = random.nextDouble();
        if (randomValue <= headDropChance) {
            return true;
        }
        return false;
    }

    private void playHeadDropSound(Location dropLocation) {
        World world = dropLocation.getWorld();
        if (world != null) {
            // The sound is looked up by its key, as in the default entity.player.levelup. A volume
            // above 1 widens the distance at which it can be heard rather than making it louder.
            world.playSound(dropLocation, headDropSound, 10.0f, 1.0f);
        }
    }

    private boolean hasReachedHeadLimit(Player player) {
        return statsManager.hasReachedHeadLimit(player.getUniqueId(), maxHeadsPerPlayer);
    }

    private void updatePlayerStats(Player player) {
        statsManager.updatePlayerStats(player.getUniqueId(), player.getName());
    }

    @EventHandler
    public void onEntityPickupItem(EntityPickupItemEvent event) {
        // Pickups by mobs leave the head tracked, so its despawn timer still treats it as its own.
        if (!(event.getEntity() instanceof Player)) {
            return;
        }

        // Only pickups by players of a head still tracked stop its effects.
        if (droppedHeadItems.remove(event.getItem())) {
            glowingEffect.stopGlowing(event.getItem());
            particleEffects.stopEffect(event.getItem());
        }
    }

    /**
     * Loads the bundled config.yml and compares the two configs after both are written back to
     * YAML text, so any difference in keys or values counts as modified. Any failure to read or
     * parse the bundled file is logged and treated as modified.
     */
    private boolean isConfigModified() {
        try (InputStreamReader defaultReader = new InputStreamReader(getResource("config.yml"))) {
            FileConfiguration defaultConfig = YamlConfiguration.loadConfiguration(defaultReader);
            return !defaultConfig.saveToString().equals(getConfig().saveToString());
        } catch (Exception e) {
            getLogger().warning("An error occurred while comparing configs : " + e.getMessage());
            return true;
        }
    }
}
