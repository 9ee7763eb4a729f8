// A stand-in for Bukkit's API, not the real one: only what the Challenges plug-in calls.
package org.bukkit.command;

/** A command that a plug-in's plugin.yml declares, run by the executor that the plug-in sets. */
public class PluginCommand extends Command {

	private CommandExecutor executor;

	public PluginCommand(String name) {
		super(name);
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		return executor.onCommand(sender, this, label, args);
	}
}
