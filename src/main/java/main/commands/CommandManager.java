/*
 * Dispatches /head by its first argument, ignoring case. The give, reload, listworlds, stats and
 * help branches each check their own permission or sender type before acting, and anything else
 * prints the usage line. Returning false for no arguments or an unknown argument lets Bukkit also
 * show the command's usage from plugin.yml. give goes to the shared GiveCommand, reload refreshes
 * Main's settings, and stats opens a new StatsMenu page.
 */
package main.commands;

import main.Main;
import main.managers.StatsMenu;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandManager implements CommandExecutor {
    private final Main plugin;
    /**
     * One GiveCommand serves every call and receives the whole argument array, so inside it
     * args[1] is the selector and args[2] the target.
     */
    private final GiveCommand headGiveCommand;

    public CommandManager(Main plugin) {
        this.plugin = plugin;
        this.headGiveCommand = new GiveCommand(plugin);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            sender.sendMessage(ChatColor.RED + "Usage : /head <give|reload|help|stats>");
            return false;
        }
        // Lower-casing the argument lets /head RELOAD or /head Stats reach the same branch.
        switch (args[0].toLowerCase()) {
            case "give":
                if (!sender.hasPermission("head.command.give")) {
                    sender.sendMessage(ChatColor.RED + "You do not have permission to use /head give");
                    return true;
                }
                return headGiveCommand.onCommand(sender, command, label, args);
            case "reload":
                if (!sender.hasPermission("head.command.reload")) {
                    sender.sendMessage(ChatColor.RED + "You do not have permission to use /head reload");
                    return true;
                }
                return handleReload(sender);
            case "listworlds":
                if (!sender.hasPermission("head.command.listworlds")) {
                    sender.sendMessage(ChatColor.RED+ "You do not have permission to use /head listworlds");
                    return true;
                }
                return handleListWorlds(sender);
            case "stats":
                // The sender type is checked before the permission, so the console gets the
                // player-only message whatever its permissions.
                if (!(sender instanceof Player)) {
                    sender.sendMessage(ChatColor.RED + "Only players can use this command.");
                    return true;
                }
                if (!sender.hasPermission("head.command.stats")) {
                    sender.sendMessage(ChatColor.RED + "You do not have permission to use /head stats");
                    return true;
                }
                Player statsViewer = (Player) sender;
                StatsMenu statsInv = new StatsMenu(plugin);
                // The page defaults to 1, and values below 1 are raised to 1: /head stats 0 or
                // /head stats -3 opens page 1. /head stats abc stops with an error instead of
                // opening a page.
                int page = 1;
                if (args.length > 1) {
                    try {
                        page = Integer.parseInt(args[1]);
                        if (page < 1) {
                            page = 1;
                        }
                    } catch (NumberFormatException e) {
                        sender.sendMessage(ChatColor.RED + "Page number must be a valid integer");
                        return true;
                    }
                }
                statsInv.open(statsViewer, page);
                return true;
            case "help":
                // Console senders get no help output, but the command still counts as handled. The
                // link line is a clickable chat component, which has to be sent through
                // player.spigot().
                if (sender instanceof Player) {
                    Player player = (Player) sender;
                    player.sendMessage("§r§l---------------------------------§r");
                    player.sendMessage("§aHaving trouble with the plugin ?");
                    TextComponent discordMessage = new TextComponent("§dJoin our community on Discord : ");
                    TextComponent clickableDiscord = new TextComponent("§n§d[Discord]");
                    clickableDiscord.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://discord.gg/exampleinvite"));
                    discordMessage.addExtra(clickableDiscord);
                    player.spigot().sendMessage(discordMessage);
                    player.sendMessage("§r§l---------------------------------§r");
                }
                return true;
            default:
                sender.sendMessage(ChatColor.RED + "Usage : /head <give|reload|help|stats>");
                return false;
        }
    }

    /**
     * reloadConfig re-reads config.yml from disk before loadConfig copies the values into fields;
     * in the reverse order the old settings would be kept. Only players may reload, even though
     * the permission check has already passed.
     */
    private boolean handleReload(CommandSender sender) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "This command can only be executed by a player");
            return false;
        }
        plugin.reloadConfig();
        plugin.loadConfig();
        Player player = (Player) sender;
        player.sendMessage(ChatColor.GREEN + "Configuration reloaded successfully !");
        return true;
    }
    private boolean handleListWorlds(CommandSender sender) {
        // Lists every world currently loaded on the server, not only the worlds where heads may
        // drop.
        sender.sendMessage(ChatColor.GOLD + "Loaded worlds :");
        Bukkit.getWorlds().forEach(world -> {
            String worldName = world.getName();
            sender.sendMessage(ChatColor.YELLOW + "- " + ChatColor.GREEN + worldName);
        });
        return true;
    }
}
