/*
 * Builds a 54-slot chest view of head-drop stats for one viewer and stops items from being moved
 * inside it. open reads stats.json from disk on every call rather than going through StatsManager,
 * so it shows what was last saved. It indexes those records by uuid and places one player head per
 * offline player of the requested page. A paper page indicator goes in the last slot. The two
 * event handlers recognise the menu by its title and cancel clicks and drags.
 */
package main.managers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import main.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class StatsMenu implements Listener {
	private final File statsFile;
	private static final String INVENTORY_TITLE = ChatColor.GOLD.toString() + ChatColor.BOLD + "Head Drop Stats";
	/**
	 * 45 heads fill the first five rows, which leaves the bottom row free for the page indicator.
	 */
	private static final int ITEMS_PER_PAGE = 45;

	public StatsMenu(Main plugin) {
		this.statsFile = new File(plugin.getDataFolder(), "stats.json");
	}

	public void open(Player viewer, int page) {
		Inventory inv = Bukkit.createInventory(null, 54, INVENTORY_TITLE);
		// JsonObject.add replaces an existing key, so if two records share a uuid, the later one
		// wins.
		JsonObject statsMap = new JsonObject(); // UUID -> stats
		if (statsFile.exists()) {
			try (FileReader reader = new FileReader(statsFile)) {
				JsonArray statsArray = JsonParser.parseReader(reader).getAsJsonArray();
				for (int i = 0; i < statsArray.size(); i++) {
					JsonObject obj = statsArray.get(i).getAsJsonObject();
					statsMap.add(obj.get("uuid").getAsString(), obj);
				}
			} catch (Exception e) {
				viewer.sendMessage(ChatColor.RED + "Error loading stats");
				e.printStackTrace();
			}
		}
		// The rows come from the server's offline-player list, not from the stats file. A player
		// with no record shows 0 and N/A.
		OfflinePlayer[] allPlayers = Bukkit.getOfflinePlayers();
		int totalPlayers = allPlayers.length;
		// For example, 100 players give ceil(100/45) = 3 pages, and page 3 covers indices 90 to
		// 99.
		int totalPages = (int) Math.ceil((double) totalPlayers / ITEMS_PER_PAGE);
		if (page < 1) page = 1;
		// Out-of-range requests are clamped; asking for page 5 of 3 shows page 3.
		if (page > totalPages) page = totalPages;
		int startIndex = (page - 1) * ITEMS_PER_PAGE;
		int endIndex = Math.min(startIndex + ITEMS_PER_PAGE, totalPlayers);
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		dateFormat.setTimeZone(TimeZone.getDefault());
		// The slot counter starts at 0 on every page, independent of the player index i.
		int index = 0;
		for (int i = startIndex; i < endIndex; i++) {
			OfflinePlayer offlinePlayer = allPlayers[i];
			String uuidStr = offlinePlayer.getUniqueId().toString();
			String name = offlinePlayer.getName() != null ? offlinePlayer.getName() : "Unknown";
			int count = 0;
			long lastDropMillis = 0;
			if (statsMap.has(uuidStr)) {
				JsonObject statObj = statsMap.getAsJsonObject(uuidStr);
				count = statObj.has("heads_dropped") ? statObj.get("heads_dropped").getAsInt() : 0;
				lastDropMillis = statObj.has("last_drop") ? statObj.get("last_drop").getAsLong() : 0;
			}
			// A last_drop of 0, or a missing one, means no drop was recorded, so it is shown as
			// N/A.
			String lastDropFormatted = lastDropMillis == 0 ? "N/A" : dateFormat.format(new Date(lastDropMillis));
			ItemStack skull = new ItemStack(Material.PLAYER_HEAD, 1);
			SkullMeta meta = (SkullMeta) skull.getItemMeta();
			if (meta != null) {
				meta.setOwningPlayer(offlinePlayer);
				meta.setDisplayName(ChatColor.GOLD + name);
				meta.setLore(Arrays.asList(
					ChatColor.AQUA + "Heads Dropped : " + count,
					ChatColor.YELLOW + "Last drop : " + lastDropFormatted
				));
				skull.setItemMeta(meta);
			}
			inv.setItem(index++, skull);
		}
		ItemStack pageInfo = new ItemStack(Material.PAPER);
		ItemMeta pageMeta = pageInfo.getItemMeta();
		if (pageMeta != null) {
			pageMeta.setDisplayName(ChatColor.GREEN + "Page " + page + "/" + totalPages);
			pageInfo.setItemMeta(pageMeta);
		}
		inv.setItem(53, pageInfo);
		viewer.openInventory(inv);
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		// The match is on the title alone, so any inventory with this exact title is also locked.
		if (event.getView().getTitle().equals(INVENTORY_TITLE)) {
			event.setCancelled(true);
		}
	}

	@EventHandler
	public void onInventoryDrag(InventoryDragEvent event) {
		if (event.getView().getTitle().equals(INVENTORY_TITLE)) {
			event.setCancelled(true);
		}
	}
}
