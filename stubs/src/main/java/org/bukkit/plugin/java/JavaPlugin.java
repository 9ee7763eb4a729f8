// A stand-in for Bukkit's API, not the real one: only what the Challenges plug-in calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

	private static final Map<Class<?>, JavaPlugin> plugins = new HashMap<>();
	private File dataFolder;

	/** Called by the server that loads the plug-in, before onEnable: makes it known and gives it its folder. */
	public final void init(File dataFolder) {
		this.dataFolder = dataFolder;
		plugins.put(getClass(), this);
	}

	@Override
	public void onEnable() {
	}

	@Override
	public void onDisable() {
	}

	public File getDataFolder() {
		return dataFolder;
	}

	/** The command of that name that a plugin.yml declares, or null. */
	public PluginCommand getCommand(String name) {
		return Bukkit.getPluginCommand(name);
	}

	public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
		return clazz.cast(plugins.get(clazz));
	}
}
