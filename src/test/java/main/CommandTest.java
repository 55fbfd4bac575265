/*
 * Drives /head through the test server's command dispatch and checks, for each subcommand, the
 * exact messages sent back and the items or menus left behind. Players and the console collect
 * what they are sent, so each test compares message lists. The stats menu is read from the top
 * slots of the viewer's open inventory. Clicks and drags are judged by whether the plug-in cancels
 * them.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.Test;

class CommandTest extends ServerTest {
    /**
     * The general usage line. Several refusals send it after their own message, and a missing or
     * unknown subcommand sends it twice.
     */
    static final String USAGE = "Usage : /head <give|reload|help|stats>";

    /** Runs the command line and returns the messages it sent to the sender. */
    List<String> run(Player player, String commandLine) {
        // Only messages added after this point are returned, so join or death messages don't
        // disturb comparisons. The result is a subList view of the player's list, not a copy.
        int before = player.messages.size();
        server.dispatchCommand(player, commandLine);
        return player.messages.subList(before, player.messages.size());
    }

    List<String> runFromConsole(String commandLine) {
        ConsoleCommandSender console = server.getConsoleSender();
        // The console sender is shared, so its list is cleared rather than sliced. The returned
        // list is the live one, and the next call empties it.
        console.messages.clear();
        server.dispatchCommand(console, commandLine);
        return console.messages;
    }

    @Test
    void giveGivesTheTargetsHead() {
        Player alice = op("alice");
        Player bob = server.join("bob", world);
        // The second argument is @p here and x elsewhere, and the outcome is the same in these
        // tests. The head goes to the sender, alice, in slot 0 of her empty inventory.
        assertEquals(List.of("§aYou received the head of §6§lbob"), run(alice, "/head give @p bob"));
        assertEquals(bob, ((SkullMeta) alice.getInventory().getItem(0).getItemMeta()).getOwningPlayer());
    }

    @Test
    void giveRefusals() {
        Player bob = server.join("bob", world);
        // The console gets the player-only refusal followed by the usage line.
        assertEquals(List.of("§cThis command must be executed by a player", USAGE), runFromConsole("/head give x bob"));
        // Without head.command.give the refusal comes alone, with no usage line.
        assertEquals(List.of("§cYou do not have permission to use /head give"), run(bob, "/head give x bob"));
        bob.permissions.add("head.command.give");
        // The permission alone is not enough, because bob is neither op nor in Creative mode.
        assertEquals(List.of("§cYou can only use this command in Creative mode or as an OP", USAGE), run(bob, "/head give x bob"));
        bob.setGameMode(GameMode.CREATIVE);
        // The target lookup fails because carol never joined.
        assertEquals(List.of("§cThe target player could not be found", USAGE), run(bob, "/head give x carol"));
        // With only one argument after give, the give-specific usage is sent in red before the
        // general one.
        assertEquals(List.of("§cUsage : /head give <selector|name> <target>", USAGE), run(bob, "/head give bob"));
        // Filling slots 0 to 35 with paper leaves no free slot for the head.
        for (int slot = 0; slot < 36; slot++) {
            bob.getInventory().setItem(slot, new ItemStack(Material.PAPER));
        }
        // Only the first message is compared.
        assertEquals(List.of("§cYour inventory is full. Cannot give the head."), run(bob, "/head give x bob").subList(0, 1));
    }

    @Test
    void reloadAppliesTheConfigOnDisk() throws Exception {
        Player alice = op("alice");
        // The appended key is read only when the reload runs, so the next drop's name shows
        // whether the reload took effect.
        Files.writeString(configFile(), "\nhead_name: Trophy of %player%\n", StandardOpenOption.APPEND);
        assertEquals(List.of("§aConfiguration reloaded successfully !"), run(alice, "/head reload"));
        server.getPluginManager().callEvent(new PlayerDeathEvent(alice));
        // The dropped head is the only entity in the world, and its name carries a leading §r.
        assertEquals("§rTrophy of alice", ((Item) world.entities.get(0)).getItemStack().getItemMeta().getDisplayName());
    }

    @Test
    void reloadRefusesTheConsoleAndPlayersWithoutPermission() {
        // The console refusal here is worded differently from the one for give.
        assertEquals(List.of("§cThis command can only be executed by a player", USAGE), runFromConsole("/head reload"));
        assertEquals(List.of("§cYou do not have permission to use /head reload"), run(server.join("bob", world), "/head reload"));
    }

    @Test
    void statsMenuShowsEachKnownPlayerAndCancelsClicksAndDrags() {
        Player alice = op("alice");
        // bob dies once, so the menu lists one player with a drop and one, alice, without.
        server.getPluginManager().callEvent(new PlayerDeathEvent(server.join("bob", world)));
        // Opening the menu sends no chat message.
        assertEquals(List.of(), run(alice, "/head stats"));
        InventoryView view = alice.getOpenInventory();
        assertEquals("§6§lHead Drop Stats", view.getTitle());
        SkullMeta aliceHead = (SkullMeta) menuItem(alice, 0).getItemMeta();
        assertEquals(alice, aliceHead.getOwningPlayer());
        assertEquals("§6alice", aliceHead.getDisplayName());
        assertEquals(List.of("§bHeads Dropped : 0", "§eLast drop : N/A"), aliceHead.getLore());
        assertEquals("§bHeads Dropped : 1", menuItem(alice, 1).getItemMeta().getLore().get(0));
        // The last drop time is checked only for its shape, two-digit fields with a four-digit
        // year, because the exact time varies.
        assertTrue(menuItem(alice, 1).getItemMeta().getLore().get(1).matches("§eLast drop : \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        // Slot 2 is empty because only two players are known.
        assertNull(menuItem(alice, 2));
        // Slot 53, the last of the 54 menu slots, holds the page indicator.
        assertEquals("§aPage 1/1", menuItem(alice, 53).getItemMeta().getDisplayName());

        // Clicks and drags are cancelled in the stats menu but left alone in an ordinary chest.
        assertTrue(call(new InventoryClickEvent(view)));
        assertTrue(call(new InventoryDragEvent(view)));
        alice.openInventory(server.createInventory(null, 54, "Chest"));
        assertFalse(call(new InventoryClickEvent(alice.getOpenInventory())));
        assertFalse(call(new InventoryDragEvent(alice.getOpenInventory())));
    }

    ItemStack menuItem(Player viewer, int slot) {
        return viewer.getOpenInventory().getTopInventory().getItem(slot);
    }

    boolean call(Event event) {
        server.getPluginManager().callEvent(event);
        // Reports whether a listener cancelled the event.
        return event.isCancelled();
    }

    @Test
    void statsPagesAndRefusals() {
        Player alice = op("alice");
        // alice plus 45 more players makes 46 entries: page 1 holds 45, and player45 is alone on
        // page 2.
        for (int i = 1; i <= 45; i++) {
            server.join("player" + i, world);
        }
        // A non-numeric page number is refused, and no menu opens.
        assertEquals(List.of("§cPage number must be a valid integer"), run(alice, "/head stats two"));
        assertNull(alice.getOpenInventory());
        // Out-of-range page numbers are clamped rather than refused. Page 0 opens page 1, and page
        // 9 opens the last page, 2.
        run(alice, "/head stats 0");
        assertEquals("§aPage 1/2", menuItem(alice, 53).getItemMeta().getDisplayName());
        run(alice, "/head stats 9");
        assertEquals("§aPage 2/2", menuItem(alice, 53).getItemMeta().getDisplayName());
        assertEquals("§6player45", menuItem(alice, 0).getItemMeta().getDisplayName());
        assertNull(menuItem(alice, 1));
        // The console is refused with no usage line.
        assertEquals(List.of("§cOnly players can use this command."), runFromConsole("/head stats"));
        assertEquals(List.of("§cYou do not have permission to use /head stats"), run(server.join("bob", world), "/head stats"));
    }

    @Test
    void helpGoesToPlayersOnly() {
        Player alice = server.join("alice", world);
        // Help sends three plain lines. The Discord line arrives as a chat component, so it is
        // read from components instead.
        assertEquals(List.of("§r§l---------------------------------§r", "§aHaving trouble with the plugin ?",
                "§r§l---------------------------------§r"), run(alice, "/head help"));
        BaseComponent discord = alice.components.get(0);
        // The §f and §r codes the component adds are stripped before comparing.
        assertEquals("§dJoin our community on Discord : §n§d[Discord]", discord.toLegacyText().replaceAll("§[fr]", ""));
        assertEquals("https://discord.gg/exampleinvite", discord.getExtra().get(0).getClickEvent().getValue());
        // The console gets nothing from help.
        assertEquals(List.of(), runFromConsole("/head help"));
    }

    @Test
    void listWorldsListsLoadedWorlds() {
        // The console may run listworlds, and the worlds appear in the order the test server
        // created them.
        assertEquals(List.of("§6Loaded worlds :", "§e- §aworld", "§e- §aworld_nether"), runFromConsole("/head listworlds"));
        assertEquals(List.of("§cYou do not have permission to use /head listworlds"), run(server.join("bob", world), "/head listworlds"));
    }

    @Test
    void missingOrUnknownSubcommandGivesBothUsages() {
        // A missing subcommand and an unknown one (top) both get the usage in red, then the plain
        // usage.
        assertEquals(List.of("§c" + USAGE, USAGE), runFromConsole("/head"));
        assertEquals(List.of("§c" + USAGE, USAGE), run(server.join("bob", world), "/head top"));
    }
}
