// A stand-in for Bukkit's API, not the real one: only what the Challenges plug-in calls.
package org.bukkit.inventory;

/** Slots of items; it keeps copies, so a stack set into it can be changed and set again elsewhere. */
public class Inventory {

	private final String title;
	private final ItemStack[] items;

	public Inventory(int size, String title) {
		this.title = title;
		items = new ItemStack[size];
	}

	public String getTitle() {
		return title;
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item == null ? null : item.clone();
	}

	/** Puts each item into the first empty slot; what finds none is lost. */
	public void addItem(ItemStack... add) {
		for (ItemStack item : add) {
			for (int slot = 0; slot < items.length; slot++) {
				if (items[slot] == null) {
					setItem(slot, item);
					break;
				}
			}
		}
	}
}
