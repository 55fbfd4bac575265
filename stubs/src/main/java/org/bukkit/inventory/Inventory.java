// Stand-in for the Bukkit server API (not the real API): numbered slots of items, with a title.
package org.bukkit.inventory;

import org.bukkit.Bukkit;

public class Inventory {
    private final ItemStack[] contents;
    private final String title;

    public Inventory(int size, String title) {
        this.contents = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public ItemStack getItem(int slot) {
        return contents[slot];
    }

    public void setItem(int slot, ItemStack item) {
        contents[slot] = item;
    }

    /** The first slot holding nothing, or -1 when every slot holds an item. */
    public int firstEmpty() {
        for (int slot = 0; slot < contents.length; slot++) {
            if (contents[slot] == null) {
                return slot;
            }
        }
        return -1;
    }

    /** Puts the item in the first empty slot; it is lost when there is none. */
    public void addItem(ItemStack item) {
        // Bukkit merges into like stacks first and returns leftovers; here neither happens.
        int slot = firstEmpty();
        if (slot != -1) {
            contents[slot] = item;
            Bukkit.getServer().show(title + " got " + item + " in slot " + slot);
        }
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("'" + title + "'");
        for (int slot = 0; slot < contents.length; slot++) {
            if (contents[slot] != null) {
                text.append("\n  ").append(slot).append(": ").append(contents[slot]);
            }
        }
        return text.toString();
    }
}
