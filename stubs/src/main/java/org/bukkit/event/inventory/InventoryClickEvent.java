// A stand-in for Bukkit's API, not the real one: only what the Challenges plug-in calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent {

	private final Player whoClicked;
	private final Inventory clickedInventory;
	private final int slot;
	private boolean cancelled;

	public InventoryClickEvent(Player whoClicked, Inventory clickedInventory, int slot) {
		this.whoClicked = whoClicked;
		this.clickedInventory = clickedInventory;
		this.slot = slot;
	}

	public Player getWhoClicked() {
		return whoClicked;
	}

	/** The inventory clicked in, or null for a click outside any. */
	public Inventory getClickedInventory() {
		return clickedInventory;
	}

	public int getSlot() {
		return slot;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
