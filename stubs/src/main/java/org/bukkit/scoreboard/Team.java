// Stand-in for the Bukkit server API (not the real API): a team's colour, options and entries.
package org.bukkit.scoreboard;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.ChatColor;

public class Team {
    public enum Option {
        NAME_TAG_VISIBILITY, COLLISION_RULE
    }

    public enum OptionStatus {
        ALWAYS, NEVER
    }

    private final String name;
    private final Set<String> entries = new HashSet<>();
    private final Map<Option, OptionStatus> options = new EnumMap<>(Option.class);
    private ChatColor color = ChatColor.RESET;

    Team(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ChatColor getColor() {
        return color;
    }

    /** Only colours, and RESET for none, may colour a team. */
    public void setColor(ChatColor color) {
        if (!color.isColor() && color != ChatColor.RESET) {
            throw new IllegalArgumentException(color + " is not a colour");
        }
        this.color = color;
    }

    public void setOption(Option option, OptionStatus status) {
        options.put(option, status);
    }

    public void addEntry(String entry) {
        // The entry stays in any other team that holds it, unlike Bukkit, where joining a team
        // takes an entry out of its previous team.
        entries.add(entry);
    }

    public boolean removeEntry(String entry) {
        return entries.remove(entry);
    }

    public boolean hasEntry(String entry) {
        return entries.contains(entry);
    }
}
