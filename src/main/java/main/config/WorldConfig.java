package main.config;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;

public class WorldConfig {

    private final boolean useEnabledWorlds;
    private final Set<String> enabledWorlds;

    /**
     * Names are resolved once, here. A world that is not loaded yet is dropped with a warning and
     * stays disabled until a new WorldConfig is built.
     */
    public WorldConfig(FileConfiguration config) {
        this.useEnabledWorlds = config.getBoolean("use_enabled_worlds", false);
        this.enabledWorlds = new HashSet<>();
        List<String> worldNames = config.getStringList("enabled_worlds");
        for (String name : worldNames) {
            World world = Bukkit.getWorld(name);
            if (world != null) {
                this.enabledWorlds.add(world.getName());
            } else {
                Bukkit.getLogger().warning("[HeadDrop] World not found : '" + name + "' Check if it's loaded");
            }
        }
    }

    /**
     * Checks if the plugin is enabled in a specific world.
     * @param world The world to check.
     * @return True if the plugin should work in this world.
     */
    public boolean isWorldEnabled(World world) {
        // With the switch off every world counts; with it on, an empty list enables none.
        if (!useEnabledWorlds) {
            return true;
        }
        return enabledWorlds.contains(world.getName());
    }
}
