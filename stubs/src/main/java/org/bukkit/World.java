// Stand-in for the Bukkit server API (not the real API): a world keeps its entities, and records the
// particles, sounds and lightning that happen in it for the tests and the console.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
    private final String name;
    public final List<Entity> entities = new ArrayList<>();
    public final List<Particle> particles = new ArrayList<>();
    public final List<String> sounds = new ArrayList<>();
    public final List<Location> lightning = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Item dropItemNaturally(Location location, ItemStack item) {
        Item dropped = new Item(location.clone(), item);
        entities.add(dropped);
        Bukkit.getServer().show("dropped " + item + " at " + location);
        return dropped;
    }

    public void strikeLightningEffect(Location location) {
        lightning.add(location.clone());
        Bukkit.getServer().show("lightning at " + location);
    }

    public void playSound(Location location, String sound, float volume, float pitch) {
        sounds.add(sound);
        Bukkit.getServer().show("sound " + sound + " at " + location);
    }

    public void spawnParticle(Particle particle, Location location, int count) {
        // Location, count and offsets are ignored and only the particle is recorded, where Bukkit
        // shows it to nearby players.
        particles.add(particle);
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        particles.add(particle);
    }
}
