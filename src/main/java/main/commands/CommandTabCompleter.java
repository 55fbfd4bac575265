/*
 * Supplies tab completions for /head, matching without regard to case. With one argument it offers
 * the subcommands that start with what was typed. After give it offers online player names.
 */
package main.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Completes /head: the subcommands of the usage text, then online player names for give.
 */
public class CommandTabCompleter implements TabCompleter {
    private static final List<String> SUBCOMMANDS = Arrays.asList("give", "reload", "help", "stats");

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        // Only the last argument is matched. After a trailing space it is empty, so every
        // candidate matches it.
        String typed = args[args.length - 1].toLowerCase();
        if (args.length == 1) {
            for (String subcommand : SUBCOMMANDS) {
                if (subcommand.startsWith(typed)) {
                    completions.add(subcommand);
                }
            }
        } else if (args[0].equalsIgnoreCase("give") && args.length <= 3) {
            // Names are offered only for the second and third arguments. For example, "/head give
            // Alice Bob " has four arguments and gets nothing.
            for (Player player : Bukkit.getOnlinePlayers()) {
                if (player.getName().toLowerCase().startsWith(typed)) {
                    completions.add(player.getName());
                }
            }
        }
        return completions;
    }
}
