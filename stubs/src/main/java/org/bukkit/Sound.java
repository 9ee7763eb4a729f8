// A stand-in for Bukkit's API, not the real one: only what the Challenges plug-in calls.
package org.bukkit;

public enum Sound {
	ENTITY_ENDERDRAGON_DEATH, ENTITY_PLAYER_LEVELUP
}
