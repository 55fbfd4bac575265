/*
 * Makes dropped head items glow in a configured color by placing them on a scoreboard team on the
 * server's main scoreboard. The constructor sets the team up once. startGlowing adds the item's
 * UUID to the team, turns glowing on, and schedules stopGlowing unless the duration is -1.
 * stopGlowing undoes both steps, and both methods do nothing while glowing is disabled.
 */
package main.effects;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Item;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class GlowingEffects {

    private final JavaPlugin plugin;
    private final boolean glowingEnabled;
    private final String glowingColor;
    private final int glowingDuration;
    private Team glowingTeam;
    private Scoreboard scoreboard;

    public GlowingEffects(JavaPlugin plugin, boolean glowingEnabled, String glowingColor, int glowingDuration) {
        this.plugin = plugin;
        this.glowingEnabled = glowingEnabled;
        // Upper-cased so a config value such as "red" matches the ChatColor constant name.
        this.glowingColor = glowingColor.toUpperCase();
        this.glowingDuration = glowingDuration;
        setupGlowingTeam();
    }

    private void setupGlowingTeam() {
        scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
        // Reuses a team left from an earlier load, since registerNewTeam throws when the name is
        // already taken.
        glowingTeam = scoreboard.getTeam("glowingHead");
        if (glowingTeam == null) {
            glowingTeam = scoreboard.registerNewTeam("glowingHead");
        }

        ChatColor color;
        try {
            color = ChatColor.valueOf(glowingColor);
            // Formatting codes such as BOLD parse but are not colors, so they fall back to white
            // like unknown names.
            if (!color.isColor()) {
                color = ChatColor.WHITE;
            }
        } catch (IllegalArgumentException e) {
            color = ChatColor.WHITE;
        }

        glowingTeam.setColor(color);
        glowingTeam.setOption(Team.Option.NAME_TAG_VISIBILITY, Team.OptionStatus.NEVER);
        glowingTeam.setOption(Team.Option.COLLISION_RULE, Team.OptionStatus.NEVER);
    }

    public void startGlowing(Item droppedHead) {
        if (glowingEnabled) {
            // Non-player entities join a team by UUID string, and the team color sets the glow
            // outline color.
            glowingTeam.addEntry(droppedHead.getUniqueId().toString());
            droppedHead.setGlowing(true);
            if (glowingDuration != -1) {
                // The duration is in seconds and a second is 20 ticks, so 10 becomes 200 ticks.
                Bukkit.getScheduler().runTaskLater(plugin, () -> stopGlowing(droppedHead), glowingDuration * 20L);
            }
        }
    }

    public void stopGlowing(Item droppedHead) {
        if (glowingEnabled) {
            glowingTeam.removeEntry(droppedHead.getUniqueId().toString());
            droppedHead.setGlowing(false);
        }
    }
}
