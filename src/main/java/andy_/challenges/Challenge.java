/*
 * Holds one configured challenge: its ID, its enabled flag and, when enabled, its name,
 * description, display item and milestones.
 */
package andy_.challenges;

import org.bukkit.inventory.ItemStack;

public class Challenge {

	/**
	 * FileManager.loadChallenges sets each of these to that type's slot in the challenge array,
	 * and the slot changes with which challenges are enabled.
	 */
	public static int MOB_KILLS, PLAYER_KILLS, OTHER_DEATHS, PLAYER_DEATHS, BLOCK_BREAKS, BLOCK_PLACES, PLAY_TIME;
	private boolean enabled;
	private String id, name, description;
	private ItemStack display;
	private Milestone[] milestones;
	
	/**
	 * Disabled challenges use this form, which leaves the other fields null.
	 */
	public Challenge(boolean enabled, String id) {
		this.enabled = enabled;
		this.id = id;
	}
	
	public Challenge(boolean enabled, String id, String name, String description, ItemStack display, Milestone[] milestones) {
		this.enabled = enabled;
		this.id = id;
		this.name = name;
		this.description = description;
		this.display = display;
		this.milestones = milestones;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public String getID() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	public String getDescription() {
		return description;
	}
	
	public ItemStack getDisplay() {
		return display;
	}
	
	public Milestone[] getMilestones() {
		return milestones;
	}
}
