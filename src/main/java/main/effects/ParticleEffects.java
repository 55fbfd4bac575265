/*
 * Draws particle animations around dropped head items, with at most one tracked task per head in
 * particlesTasks. startEffect schedules a repeating 5-tick task. For circle, upward, burst and
 * unknown shapes, that task draws a frame each run. For spiral, wave, cycle and pulse, its first
 * run cancels itself and stores a 2-tick inner timer that keeps its own animation state.
 * stopEffect cancels whatever the map holds, and an optional delayed call does this after the
 * configured seconds.
 */
package main.effects;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Item;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class ParticleEffects {

    private final JavaPlugin plugin;
    private final boolean particlesEnabled;
    private final int particlesDuration;
    private final String particleType;
    private final String particleShape;
    /**
     * The running task of each head, so stopEffect and the duration timer cancel that head's alone.
     */
    private final Map<Item, BukkitTask> particlesTasks = new HashMap<>();

    public ParticleEffects(JavaPlugin plugin, boolean particlesEnabled, int particlesDuration, String particleType, String particleShape) {
        this.plugin = plugin;
        this.particlesEnabled = particlesEnabled;
        this.particlesDuration = particlesDuration;
        this.particleType = particleType;
        this.particleShape = particleShape;
    }

    /**
     * Takes the dropped head item as a parameter to know where to spawn particles.
     */
    public void startEffect(org.bukkit.entity.Item droppedHead) {
        // When disabled, nothing is stored, so a later stopEffect for this head finds no task and
        // does nothing.
        if (!particlesEnabled) {
            return;
        }

        // This is the interval (in ticks) between each particle animation step.
        final long interval = 5L;

        // Resolved once before scheduling, so every frame of this head uses the same particle; an
        // unknown name gives FLAME.
        Particle particle = getParticleType();

        particlesTasks.put(droppedHead, Bukkit.getScheduler().runTaskTimer(plugin, new Runnable() {
            @Override
            public void run() {
                // Calculate the particle spawn location at every animation step
                Location baseLocation = droppedHead.getLocation().clone().add(0, 0.1, 0);

                // --- Shape Logic ---
                switch (particleShape.toLowerCase()) {
                    case "circle":
                        // 36 points, 10 degrees apart, on a one-block radius; at i = 90 the point
                        // is x ≈ 0, z = 1.
                        for (int i = 0; i < 360; i += 10) {
                            double angle = Math.toRadians(i);
                            double x = Math.cos(angle);
                            double z = Math.sin(angle);
                            Location particleLocation = baseLocation.clone().add(x, 0, z);
                            // A count of 0 spawns one particle exactly at the point, with no
                            // random spread.
                            particleLocation.getWorld().spawnParticle(particle, particleLocation, 0);
                        }
                        break;

                    case "upward":
                        // This particle stream will also follow the dropped head's location
                        baseLocation.getWorld().spawnParticle(particle, baseLocation.clone().add(0, 0.6, 0), 4, 0, 0.1, 0, 0);
                        break;

                    case "spiral":
                        // This is what stops the 5-tick outer timer: its first run comes after
                        // startEffect stored it in particlesTasks, so this ends it and the map
                        // then tracks the inner task.
                        stopEffect(droppedHead);
                        particlesTasks.put(droppedHead, Bukkit.getScheduler().runTaskTimer(plugin, new Runnable() {
                            // Fields of the anonymous Runnable, so the angle and height carry over
                            // from one 2-tick run to the next.
                            double yOffset = 0;
                            double angle = 0;
                            @Override
                            public void run() {
                                // Skips drawing while the item is gone, and the timer stays
                                // scheduled until stopEffect cancels it.
                                if (!droppedHead.isValid()) return;

                                Location base = droppedHead.getLocation().clone().add(0, 0.1, 0);
                                double radius = 0.5;
                                double x = Math.cos(angle) * radius;
                                double z = Math.sin(angle) * radius;
                                Location particleLoc = base.clone().add(x, yOffset, z);

                                particleLoc.getWorld().spawnParticle(particle, particleLoc, 0, 0, 0, 0, 0);

                                // 16 steps make a full turn while the height rises 0.05 per step,
                                // so each turn climbs 0.8 blocks. The spiral restarts at the
                                // bottom after roughly two and a half turns, once yOffset passes
                                // 2.
                                angle += Math.PI / 8;
                                yOffset += 0.05;
                                if (yOffset > 2) {
                                    yOffset = 0;
                                }
                            }
                        }, 0L, 2L));
                        break;

                    case "wave":
                        double waveMaxRadius = 6.0;
                        double waveRadiusStep = 0.2;
                        int wavePoints = 60;
                        double waveHeight = 0.2;
                        // A one-element array, because the anonymous class may only capture
                        // effectively final locals, yet run() must change the radius.
                        double[] currentWaveRadius = {0};

                        stopEffect(droppedHead);

                        particlesTasks.put(droppedHead, Bukkit.getScheduler().runTaskTimer(plugin, new Runnable() {
                            @Override
                            public void run() {
                                // The ring is drawn only while the item rests on the ground, so it
                                // does not start while the head is still falling.
                                if (!droppedHead.isValid() || !droppedHead.isOnGround()) return;

                                Location base = droppedHead.getLocation().clone().add(0, waveHeight, 0);

                                for (int i = 0; i < wavePoints; i++) {
                                    // 60 points spaced 6 degrees apart around the current radius.
                                    double angle = 2 * Math.PI * i / wavePoints;
                                    double x = Math.cos(angle) * currentWaveRadius[0];
                                    double z = Math.sin(angle) * currentWaveRadius[0];

                                    Location particleLoc = base.clone().add(x, 0, z);
                                    particleLoc.getWorld().spawnParticle(particle, particleLoc, 0, 0, 0, 0, 0);
                                }

                                // Growing 0.2 per 2-tick run, the ring passes 6 blocks after about
                                // 30 runs (about 3 seconds) and then starts again from the center.
                                currentWaveRadius[0] += waveRadiusStep;
                                if (currentWaveRadius[0] > waveMaxRadius) {
                                    currentWaveRadius[0] = 0;
                                }
                            }

                        }, 0L, 2L));
                        break;

                    case "burst":
                        // This return ends only the current 5-tick run; the outer timer tries
                        // again on its next run.
                        if (!droppedHead.isValid()) return;

                        Location burstLoc = droppedHead.getLocation().clone().add(0, 0.5, 0);
                        // 50 particles spread 0.4 on each axis with speed 0.1, repeated every 5
                        // ticks.
                        burstLoc.getWorld().spawnParticle(particle, burstLoc, 50, 0.4, 0.4, 0.4, 0.1);
                        break;

                    case "cycle":
                        // Held in an array for the same capture reason as the wave radius.
                        double[] angleOffset = {0};

                        stopEffect(droppedHead);

                        particlesTasks.put(droppedHead, Bukkit.getScheduler().runTaskTimer(plugin, new Runnable() {
                            @Override
                            public void run() {
                                if (!droppedHead.isValid() || !droppedHead.isOnGround()) return;

                                Location base = droppedHead.getLocation().clone().add(0, 0.2, 0);

                                double radius = 1.0;
                                int arcResolution = 8;
                                double arcAngleSize = 60.0;

                                // Two arcs 180 degrees apart. Each spans 60 degrees with 9 points
                                // (i from 0 to 8), 7.5 degrees apart.
                                for (int arc = 0; arc < 2; arc++) {
                                    double baseAngle = angleOffset[0] + arc * 180;
                                    for (int i = 0; i <= arcResolution; i++) {
                                        double theta = Math.toRadians(baseAngle + i * (arcAngleSize / arcResolution));
                                        double x = Math.cos(theta) * radius;
                                        double z = Math.sin(theta) * radius;
                                        Location particleLoc = base.clone().add(x, 0, z);
                                        particleLoc.getWorld().spawnParticle(particle, particleLoc, 0, 0, 0, 0, 0);
                                    }
                                }

                                // Turning 15 degrees per 2-tick run gives a full rotation every 24
                                // runs (48 ticks); subtracting 360 keeps the angle in range.
                                angleOffset[0] += 15;
                                if (angleOffset[0] >= 360) angleOffset[0] -= 360;
                            }
                        }, 0L, 2L));

                        break;

                    case "pulse":
                        double maxRadius = 3.0;
                        int steps = 20;
                        double height = 0.2;

                        stopEffect(droppedHead);

                        particlesTasks.put(droppedHead, Bukkit.getScheduler().runTaskTimer(plugin, new Runnable() {
                            // State kept in fields so that the radius and the direction survive
                            // between runs.
                            double currentRadius = 0;
                            boolean expanding = true;

                            @Override
                            public void run() {
                                if (!droppedHead.isValid() || !droppedHead.isOnGround()) return;

                                Location base = droppedHead.getLocation().clone().add(0, 0.2, 0);

                                for (int i = 0; i < steps; i++) {
                                    double angle = 2 * Math.PI * i / steps;
                                    double x = Math.cos(angle) * currentRadius;
                                    double z = Math.sin(angle) * currentRadius;
                                    Location particleLoc = base.clone().add(x, 0, z);
                                    particleLoc.getWorld().spawnParticle(particle, particleLoc, 0, 0, 0, 0, 0);
                                }

                                // The radius moves back and forth in 0.1 steps between 0 and about
                                // 3, taking roughly 30 runs each way, so the ring pulses out and
                                // in.
                                if (expanding) {
                                    currentRadius += 0.1;
                                    if (currentRadius >= maxRadius) expanding = false;
                                } else {
                                    currentRadius -= 0.1;
                                    if (currentRadius <= 0) expanding = true;
                                }
                            }
                        }, 0L, 2L));
                        break;
                    // Any other shape name lands here: four particles spread vertically by 0.6
                    // around the base.
                    default:
                        // Default uses the dynamic baseLocation
                        baseLocation.getWorld().spawnParticle(particle, baseLocation, 4, 0, 0.6, 0, 0);
                }
            }
        }, 0L, interval));

        // Cancels whatever particlesTasks holds for this head when the delay ends, which for the
        // shapes with their own timer is that inner timer.
        if (particlesDuration != -1) {
            // Seconds are converted to ticks, so 5 becomes 100; -1 keeps the effect running until
            // stopEffect is called.
            Bukkit.getScheduler().runTaskLater(plugin, () -> stopEffect(droppedHead), particlesDuration * 20L);
        }
    }

    public void stopEffect(Item droppedHead) {
        // Removing before cancelling leaves no finished task in the map; a head with no entry is
        // ignored.
        BukkitTask particlesTask = particlesTasks.remove(droppedHead);
        if (particlesTask != null) {
            particlesTask.cancel();
        }
    }

    private Particle getParticleType() {
        try {
            // The config name is upper-cased to match the enum constant, and any name that does
            // not match gives FLAME.
            return Particle.valueOf(particleType.toUpperCase());
        } catch (IllegalArgumentException e) {
            return Particle.FLAME;
        }
    }
}
