// Stand-in for the Bukkit server API (not the real API): some particle types.
package org.bukkit;

public enum Particle {
    SMOKE, FLAME, HEART, CLOUD, END_ROD, ENCHANT, PORTAL, HAPPY_VILLAGER, WITCH, NOTE, SOUL_FIRE_FLAME, TOTEM_OF_UNDYING
}
