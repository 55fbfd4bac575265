// Stand-in for the Bukkit server API (not the real API).
package org.bukkit.event;

public interface Listener {
}
