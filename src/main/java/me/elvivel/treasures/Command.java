/*
 * Routes /treasures by argument count and first word: create and spineditor need a player sender,
 * givekey works from any sender, including the console, once the amount parses as an int, and
 * every other input gets the usage line.
 */
package me.elvivel.treasures;

import me.elvivel.treasures.api.TreasuresKeys;
import me.elvivel.treasures.events.Click;
import me.elvivel.treasures.spincreator.SpinEffectCreatorMenu;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * The /treasures command: create, spineditor and givekey.
 */
public class Command implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, org.bukkit.command.Command command, String label, String[] args) {
        // create and spineditor are for players; the console gets the usage line.
        if (args.length == 1 && args[0].equalsIgnoreCase("create") && sender instanceof Player) {
            // Click handles the player's next right-click on a block.
            Click.creator.add(sender.getName());
            sender.sendMessage("§aRight-click a block to add or remove it as a treasure opener.");
        } else if (args.length == 2 && args[0].equalsIgnoreCase("spineditor") && sender instanceof Player) {
            SpinEffectCreatorMenu.open((Player) sender, args[1]);
        } else if (args.length == 4 && args[0].equalsIgnoreCase("givekey") && Utils.isInt(args[3])) {
            // The player is looked up by name as an offline player, so keys can be given to
            // someone who is not online.
            TreasuresKeys.addKey(Bukkit.getOfflinePlayer(args[1]), args[2], Integer.parseInt(args[3]), true);
            sender.sendMessage("§aGave " + args[3] + " " + args[2] + " key(s) to " + args[1] + ".");
        } else {
            sender.sendMessage("§cUsage: /treasures create | spineditor <effect> | givekey <player> <treasure> <amount>");
        }
        // Returning true keeps Bukkit from printing its own usage message on top of the one sent
        // above.
        return true;
    }
}
