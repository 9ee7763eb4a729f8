// A stand-in for Bukkit's API, not the real one: only what the Challenges plug-in calls.
package org.bukkit.entity;

public interface LivingEntity {

	/** The player who killed this entity, or null. */
	Player getKiller();
}
