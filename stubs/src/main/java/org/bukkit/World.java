// A stand-in for Bukkit's API, not the real one: only what the Challenges plug-in calls.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public interface World {

	/** Drops the item on the ground at the location; this stand-in hands back no entity for it. */
	void dropItem(Location location, ItemStack item);
}
