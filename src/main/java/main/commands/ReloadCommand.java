/*
 * Reloads the configuration when a player holding the head.reload permission runs it with reload
 * as the first argument. reloadConfig re-reads the file, then Main.loadConfig refreshes the cached
 * settings and effect helpers.
 */
package main.commands;

import main.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class ReloadCommand implements CommandExecutor {

    private final JavaPlugin plugin;

    public ReloadCommand(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "This command can only be executed by a player");
            return false;
        }

        Player player = (Player) sender;

        if (!player.hasPermission("head.reload")) {
            player.sendMessage(ChatColor.RED + "You do not have permission to execute this command");
            return false;
        }

        // Any other first argument, or none at all, returns false without reloading. The cast
        // requires the plugin passed to the constructor to be the Main instance.
        if (args.length > 0 && "reload".equalsIgnoreCase(args[0])) {
            plugin.reloadConfig();
            ((Main) plugin).loadConfig();
            player.sendMessage(ChatColor.GREEN + "Configuration reloaded successfully !");
            return true;
        }
        return false;
    }
}
