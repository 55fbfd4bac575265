// Stand-in for the Bukkit server API (not the real API): a player keeps what they received and opened.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class Player extends Entity implements OfflinePlayer, CommandSender {
    private final String name;
    private final Inventory inventory;
    private final Spigot spigot = new Spigot();
    public final Set<String> permissions = new HashSet<>();
    public final List<String> messages = new ArrayList<>();
    public final List<BaseComponent> components = new ArrayList<>();
    private Player killer;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean op;
    private InventoryView openInventory;

    /** Offline-mode players get a UUID from their name. */
    public Player(String name, Location location) {
        super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), location);
        this.name = name;
        this.inventory = new Inventory(36, name);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        Bukkit.getServer().show(name + " <- " + message);
    }

    /** An operator has every permission, anyone else only those granted. */
    @Override
    public boolean hasPermission(String permission) {
        // An operator passes every permission check here, unlike Bukkit, where an operator is
        // still refused a permission whose default leaves operators out.
        return op || permissions.contains(permission);
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public Player getKiller() {
        return killer;
    }

    public void setKiller(Player killer) {
        this.killer = killer;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public InventoryView openInventory(Inventory inventory) {
        openInventory = new InventoryView(inventory);
        Bukkit.getServer().show(name + " opened " + inventory);
        return openInventory;
    }

    public InventoryView getOpenInventory() {
        // This is null until openInventory is called, unlike Bukkit, which gives the player's own
        // inventory view when nothing else is open.
        return openInventory;
    }

    public Spigot spigot() {
        return spigot;
    }

    public class Spigot {
        public void sendMessage(BaseComponent component) {
            components.add(component);
            StringBuilder shown = new StringBuilder(name + " <- " + component.toLegacyText());
            List<BaseComponent> parts = new ArrayList<>(List.of(component));
            for (int i = 0; i < parts.size(); i++) {
                if (parts.get(i).getClickEvent() != null) {
                    shown.append(" [click: ").append(parts.get(i).getClickEvent().getValue()).append("]");
                }
                if (parts.get(i).getExtra() != null) {
                    parts.addAll(parts.get(i).getExtra());
                }
            }
            Bukkit.getServer().show(shown.toString());
        }
    }
}
