// A stand-in for Bukkit's API, not the real one: only what the Challenges plug-in calls.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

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

	/** Puts each item into the first empty slot; returns those that find none, by their place in add. */
	public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int i = 0; i < add.length; i++) {
			// Bukkit first tops up matching partial stacks; this stub fills empty slots only.
			int slot = 0;
			while (slot < items.length && items[slot] != null) slot++;
			if (slot < items.length) setItem(slot, add[i]);
			else left.put(i, add[i]);
		}
		return left;
	}

	public void clear() {
		Arrays.fill(items, null);
	}
}
