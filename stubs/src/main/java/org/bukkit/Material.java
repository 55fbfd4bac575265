// Stand-in for the Bukkit server API (not the real API): the item types the plug-in uses.
package org.bukkit;

public enum Material {
    PLAYER_HEAD, PAPER
}
