// A stand-in for Bukkit's API, not the real one: only what the Challenges plug-in calls.
package org.bukkit;

public enum Material {
	BOOK, BONE, STONE_SWORD, SKULL_ITEM, FEATHER, IRON_PICKAXE, COBBLESTONE, WATCH, IRON_SWORD, DIAMOND_SWORD, STONE;

	/** The material of that name, or null. */
	public static Material getMaterial(String name) {
		for (Material material : values()) if (material.name().equals(name)) return material;
		return null;
	}
}
