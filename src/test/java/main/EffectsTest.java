/*
 * Tests the plugin's glowing and particle effects on a dropped player head. Each test writes
 * settings with config, drops a head by firing a PlayerDeathEvent for a newly joined player, then
 * advances the server tick by tick and checks the head's glow, its glowing team entry, particle
 * counts and whether the head is still valid. Effects must stop when their duration ends, when the
 * head is picked up or when it despawns.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Particle;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.scoreboard.Team;
import org.junit.jupiter.api.Test;

class EffectsTest extends ServerTest {

    Item dropHead() {
        server.getPluginManager().callEvent(new PlayerDeathEvent(server.join("bob", world)));
        // Assumes the death event's dropped head is the entity most recently added to the world
        // list.
        return (Item) world.entities.get(world.entities.size() - 1);
    }

    Team glowingTeam() {
        return server.getScoreboardManager().getMainScoreboard().getTeam("glowingHead");
    }

    /** The particles spawned while the ticks pass. */
    int particlesDuring(int ticks) {
        // Counting the difference in list size isolates the particles spawned during these ticks
        // from earlier ones.
        int before = world.particles.size();
        server.tick(ticks);
        return world.particles.size() - before;
    }

    @Test
    void headGlowsAndSpawnsParticlesForTheirDurationsThenDespawns() throws Exception {
        config("glowing_enabled: true", "particles_enabled: true", "particle_type: heart", "head_despawn_time: 15");
        Item head = dropHead();
        assertTrue(head.isGlowing());
        assertTrue(glowingTeam().hasEntry(head.getUniqueId().toString()));
        assertEquals(ChatColor.WHITE, glowingTeam().getColor());
        assertEquals(40, particlesDuring(199));
        assertEquals(List.of(Particle.HEART), world.particles.stream().distinct().toList());
        assertTrue(head.isGlowing());
        // Tick 200 is the default ten seconds at twenty ticks per second, so glowing and particles
        // end together here.
        server.tick(1);
        assertFalse(head.isGlowing());
        assertFalse(glowingTeam().hasEntry(head.getUniqueId().toString()));
        assertEquals(0, particlesDuring(99));
        assertTrue(head.isValid());
        // 199 + 1 + 99 + 1 ticks makes 300, the fifteen-second head_despawn_time, after which the
        // head leaves the world.
        server.tick(1);
        assertFalse(head.isValid());
        assertTrue(world.entities.isEmpty());
    }

    @Test
    void eachHeadDespawnsWithItsParticlesOnItsOwnTimer() throws Exception {
        // With infinite particles only despawning can stop them. The first head despawns at tick
        // 200 and the second, dropped at tick 100, at tick 300.
        config("particles_enabled: true", "particles_duration: infinite", "head_despawn_time: 10");
        Item first = dropHead();
        server.tick(100);
        Item second = dropHead();
        server.tick(100);
        assertFalse(first.isValid());
        assertTrue(second.isValid());
        server.tick(100);
        assertFalse(second.isValid());
        assertEquals(0, particlesDuring(100));
    }

    @Test
    void pickingUpTheHeadStopsItsEffects() throws Exception {
        config("glowing_enabled: true", "particles_enabled: true");
        Item head = dropHead();
        server.tick(20);
        server.getPluginManager().callEvent(new EntityPickupItemEvent(server.join("alice", world), head));
        assertFalse(head.isGlowing());
        assertEquals(0, particlesDuring(100));
    }

    @Test
    void infiniteDurationsNeverStopAndBadOnesFallBackToTen() throws Exception {
        List<String> warnings = logged();
        config("glowing_enabled: true", "particles_enabled: true", "head_despawn_time: 1000",
                "glowing_duration: ten", "particles_duration: 2.5");
        // Both non-integers are rejected, and the particles warning is logged before the glowing
        // one.
        assertEquals(List.of("Invalid value for particles_duration. Resetting to default (10 seconds).",
                "Invalid value for glowing_duration. Resetting to default (10 seconds)."), warnings);
        Item head = dropHead();
        // Both invalid durations act as ten seconds, so 200 ticks ends both effects well before
        // the 1000-second despawn.
        server.tick(200);
        assertFalse(head.isGlowing());
        assertEquals(0, particlesDuring(100));

        // Uppercase INFINITE is accepted too.
        config("glowing_duration: INFINITE", "particles_duration: infinite");
        head = dropHead();
        server.tick(10000);
        assertTrue(head.isGlowing());
        assertEquals(1, particlesDuring(5));
    }

    @Test
    void glowingColourIsTheConfiguredColourAndWhiteForFormatsOrUnknownNames() throws Exception {
        config("glowing_color: dark_aqua");
        assertEquals(ChatColor.DARK_AQUA, glowingTeam().getColor());
        // bold is a format code, not a colour, so the team falls back to white.
        config("glowing_color: bold");
        assertEquals(ChatColor.WHITE, glowingTeam().getColor());
        config("glowing_color: teal");
        assertEquals(ChatColor.WHITE, glowingTeam().getColor());
    }

    @Test
    void eachShapeSpawnsUntilItsDurationAndStopsOnPickup() throws Exception {
        Player alice = server.join("alice", world);
        for (String shape : List.of("circle", "upward", "spiral", "wave", "burst", "cycle", "pulse", "stream")) {
            // A two-second duration is 40 ticks. The loop checks 39 ticks, discards the count for
            // the final tick, then expects silence.
            config("particles_enabled: true", "particles_duration: 2", "particle_shape: " + shape);
            Item head = dropHead();
            assertTrue(particlesDuring(39) > 0, shape);
            particlesDuring(1);
            assertEquals(0, particlesDuring(100), shape);

            head = dropHead();
            assertTrue(particlesDuring(20) > 0, shape);
            // This pickup comes 20 ticks in, before the duration would end, so only the pickup can
            // stop the particles.
            server.getPluginManager().callEvent(new EntityPickupItemEvent(alice, head));
            assertEquals(0, particlesDuring(100), shape);
        }
    }
}
