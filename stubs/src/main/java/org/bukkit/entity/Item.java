// Stand-in for the Bukkit server API (not the real API): an item lying in a world. There is no physics,
// so a dropped item lies on the ground where it was dropped.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.Team;

public class Item extends Entity {
    private final ItemStack itemStack;
    private boolean glowing;

    public Item(Location location, ItemStack itemStack) {
        super(UUID.randomUUID(), location);
        this.itemStack = itemStack;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public boolean isOnGround() {
        // Always true here; in Bukkit it holds only once the item has landed.
        return true;
    }

    public boolean isGlowing() {
        return glowing;
    }

    public void setGlowing(boolean glowing) {
        this.glowing = glowing;
        Team team = Bukkit.getScoreboardManager().getMainScoreboard().getEntryTeam(getUniqueId().toString());
        Bukkit.getServer().show("glowing " + (glowing ? "on" : "off") + " for " + itemStack
                + (team == null ? "" : " in team " + team.getName() + " coloured " + team.getColor().name()));
    }

    @Override
    public void remove() {
        super.remove();
        Bukkit.getServer().show("removed " + itemStack + " from " + getWorld().getName());
    }
}
