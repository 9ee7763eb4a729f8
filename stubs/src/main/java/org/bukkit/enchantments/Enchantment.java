// A stand-in for Bukkit's API, not the real one: only what the Challenges plug-in calls.
package org.bukkit.enchantments;

public enum Enchantment {
	DAMAGE_ALL, DURABILITY;

	/** The enchantment of that name, or null. */
	public static Enchantment getByName(String name) {
		for (Enchantment enchantment : values()) if (enchantment.name().equals(name)) return enchantment;
		return null;
	}
}
