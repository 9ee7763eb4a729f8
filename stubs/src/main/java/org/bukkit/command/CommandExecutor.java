// A stand-in for Bukkit's API, not the real one: only what the Challenges plug-in calls.
package org.bukkit.command;

public interface CommandExecutor {

	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
