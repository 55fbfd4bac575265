/*
 * Gives the calling player a skull of an online player named on the command line, for /head give
 * as routed by CommandManager with its full argument array. Checks run in this order: argument
 * count, player sender, Creative mode or operator status, target found, free inventory slot. The
 * first check that fails sends a message and returns false.
 */
package main.commands;

import main.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class GiveCommand {

    public GiveCommand(Main plugin) {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // args[0] is always give here, so a valid call such as /head give x Steve needs at least
        // three elements.
        if (args.length < 3) {
            sender.sendMessage(ChatColor.RED + "Usage : /head give <selector|name> <target>");
            return false;
        }

        String selector = args[1];
        String target = args[2];

        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "This command must be executed by a player");
            return false;
        }

        Player player = (Player) sender;

        // The game mode enum's name is compared as text, so only Creative passes unless the player
        // is an operator.
        if (!player.getGameMode().toString().equals("CREATIVE") && !player.isOp()) {
            sender.sendMessage(ChatColor.RED + "You can only use this command in Creative mode or as an OP");
            return false;
        }

        Player targetPlayer = getPlayerFromSelector(selector, target);
        if (targetPlayer == null) {
            sender.sendMessage(ChatColor.RED + "The target player could not be found");
            return false;
        }

        // firstEmpty returns -1 when no slot is empty, which stops the command before any head is
        // made.
        if (player.getInventory().firstEmpty() == -1) {
            sender.sendMessage(ChatColor.RED + "Your inventory is full. Cannot give the head.");
            return false;
        }

        giveHead(player, targetPlayer);

        player.sendMessage(ChatColor.GREEN + "You received the head of " + ChatColor.GOLD + ChatColor.BOLD + targetPlayer.getName());
        return true;
    }

    private Player getPlayerFromSelector(String selector, String target) {
        // The target is found by name through Bukkit.getPlayer, which searches only online
        // players.
        return Bukkit.getPlayer(target);
    }

    private void giveHead(Player player, Player targetPlayer) {
        ItemStack playerHead = new ItemStack(Material.PLAYER_HEAD, 1);
        SkullMeta meta = (SkullMeta) playerHead.getItemMeta();
        if (meta != null) {
            // Only the owner is set, so given heads get neither the configured name nor the lore
            // that dropped heads carry.
            meta.setOwningPlayer(targetPlayer);
            playerHead.setItemMeta(meta);
        }
        player.getInventory().addItem(playerHead);
    }
}
