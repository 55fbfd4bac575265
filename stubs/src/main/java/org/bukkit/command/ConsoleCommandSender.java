// Stand-in for the Bukkit server API (not the real API): the server console, which has every permission.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;

public class ConsoleCommandSender implements CommandSender {
    public final List<String> messages = new ArrayList<>();

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        Bukkit.getServer().show("console <- " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }
}
