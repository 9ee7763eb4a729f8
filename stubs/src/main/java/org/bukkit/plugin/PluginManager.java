// A stand-in for Bukkit's API, not the real one: only what the Challenges plug-in calls.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {

	/** From now on each event goes to the listener's @EventHandler methods that take its type. */
	void registerEvents(Listener listener, Plugin plugin);
}
