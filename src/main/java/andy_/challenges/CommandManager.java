/*
 * Handles two commands. One rebuilds and opens the sender's challenge GUI. The other, which needs
 * the challenges.admin permission, reloads config and challenges and remaps each online player's
 * progress onto the new challenge order.
 */
package andy_.challenges;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandManager implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("challenges")) {
			if (sender instanceof Player) {
				Player player = (Player)sender;
				Progress progress = Challenges.getManager().getPlayerMap().get(player);
				progress.loadGUI();
				player.openInventory(progress.getGUI());
			} else {
				sender.sendMessage("§cPlayer only command.");
			}
		} else if (cmd.getName().equalsIgnoreCase("challengesreload")) {
			if (sender.hasPermission("challenges.admin")) {
				FileManager manager = Challenges.getFileManager();
				manager.loadConfig();
				// Challenges reload before reloadProgress runs, because it matches each player's
				// statistics to the new array by challenge ID.
				manager.loadChallenges();
				for (Player player : Bukkit.getOnlinePlayers()) {
					manager.reloadProgress(player);
				}
				sender.sendMessage("§aReloaded main config.");
			} else {
				sender.sendMessage("§cInsufficient permission.");
			}
		}
		return true;
	}
}
