/*
 * Keeps per-player head-drop records in a JSON array held in memory and mirrored to stats.json in
 * the given data folder. The constructor loads the file once and creates it as an empty array if
 * it is absent. updatePlayerStats changes the in-memory array and then writes the whole array
 * back. Lookups scan the array in order, matching on the "uuid" string. Each record holds name,
 * uuid, heads_dropped and last_drop.
 */
package main.managers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;

public class StatsManager {
    private final File statsFile;
    private JsonArray statsArray;

    /**
     * Only this constructor reads the file, so later edits to stats.json on disk are not seen by
     * this instance.
     */
    public StatsManager(File dataFolder) {
        statsFile = new File(dataFolder, "stats.json");
        loadStatsFile();
    }

    private void loadStatsFile() {
        // Stays empty when the file cannot be created or read, so the lookup methods below still
        // work.
        statsArray = new JsonArray();
        if (!statsFile.exists()) {
            try {
                statsFile.getParentFile().mkdirs();
                statsFile.createNewFile();
                // Writing the empty array means the next load finds a JSON array instead of an
                // empty file.
                saveStatsFile();
            } catch (IOException e) {
            }
        } else {
            try (FileReader reader = new FileReader(statsFile)) {
                statsArray = JsonParser.parseReader(reader).getAsJsonArray();
            } catch (IOException e) {
                Bukkit.getLogger().warning("Could not read " + statsFile + " : " + e.getMessage());
            }
        }
    }

    /**
     * Rewrites the entire file from the in-memory array. A failure is only logged, so memory and
     * disk can differ until the next successful save.
     */
    public void saveStatsFile() {
        try (FileWriter writer = new FileWriter(statsFile)) {
            GsonBuilder builder = new GsonBuilder().setPrettyPrinting();
            Gson gson = builder.create();
            gson.toJson(statsArray, writer);
        } catch (IOException e) {
            Bukkit.getLogger().warning("Could not save " + statsFile + " : " + e.getMessage());
        }
    }

    /**
     * Returns true once the stored count is at or above maxHeads; for example, heads_dropped 3
     * with maxHeads 3 gives true. A player with no record returns false, the same as having no
     * drops.
     */
    public boolean hasReachedHeadLimit(UUID playerUUID, int maxHeads) {
        for (int i = 0; i < statsArray.size(); i++) {
            JsonObject playerStats = statsArray.get(i).getAsJsonObject();
            if (playerStats.get("uuid").getAsString().equals(playerUUID.toString())) {
                int headsDropped = playerStats.get("heads_dropped").getAsInt();
                return headsDropped >= maxHeads;
            }
        }
        return false;
    }

    /**
     * Increments the first record whose uuid matches, or appends a new record that starts at 1. In
     * both cases last_drop becomes the current epoch milliseconds and the file is saved.
     */
    public void updatePlayerStats(UUID playerUUID, String playerName) {
        long currentTime = System.currentTimeMillis();

        boolean found = false;
        for (int i = 0; i < statsArray.size(); i++) {
            JsonObject existingPlayer = statsArray.get(i).getAsJsonObject();
            if (existingPlayer.get("uuid").getAsString().equals(playerUUID.toString())) {
                int currentCount = existingPlayer.get("heads_dropped").getAsInt();
                existingPlayer.addProperty("heads_dropped", currentCount + 1);
                existingPlayer.addProperty("last_drop", currentTime);
                // existingPlayer is already the element held in the array, so this stores the same
                // object back at the same index.
                statsArray.set(i, existingPlayer);
                found = true;
                break;
            }
        }
        if (!found) {
            JsonObject playerStats = new JsonObject();
            // The name is written only when the record is created, so later calls with a changed
            // name keep the old one.
            playerStats.addProperty("name", playerName);
            playerStats.addProperty("uuid", playerUUID.toString());
            playerStats.addProperty("heads_dropped", 1);
            playerStats.addProperty("last_drop", currentTime);
            statsArray.add(playerStats);
        }
        saveStatsFile();
    }

    /**
     * Returns the record held in the array itself rather than a copy, so a caller's changes to it
     * go into the next save. Returns null when no uuid matches.
     */
    public JsonObject getPlayerStats(UUID playerUUID) {
        for (int i = 0; i < statsArray.size(); i++) {
            JsonObject playerStats = statsArray.get(i).getAsJsonObject();
            if (playerStats.get("uuid").getAsString().equals(playerUUID.toString())) {
                return playerStats;
            }
        }
        return null;
    }

    public JsonArray getStatsSortedByName() {
        JsonArray sortedArray = new JsonArray();
        List<JsonObject> list = new ArrayList<>();
        for (int i = 0; i < statsArray.size(); i++) {
            list.add(statsArray.get(i).getAsJsonObject());
        }
        // Compares names ignoring case, so "alice" sorts before "Bob". List.sort is stable, so
        // records with equal names keep their stored order.
        list.sort((a, b) -> a.get("name").getAsString().compareToIgnoreCase(b.get("name").getAsString()));
        list.forEach(sortedArray::add);
        return sortedArray;
    }
}
