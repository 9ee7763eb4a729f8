// A stand-in for Bukkit's API, not the real one: only what the Challenges plug-in calls.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

/**
 * Unlike Bukkit, getEnchants returns the live map, not an unmodifiable copy, and addEnchant
 * ignores its level-restriction flag.
 */
public class ItemMeta {

	private String displayName;
	private List<String> lore;
	private final Map<Enchantment, Integer> enchants = new LinkedHashMap<>();

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	public List<String> getLore() {
		return lore;
	}

	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<>(lore);
	}

	public Map<Enchantment, Integer> getEnchants() {
		return enchants;
	}

	/** True when it changed the item. */
	public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
		return !Integer.valueOf(level).equals(enchants.put(enchantment, level));
	}

	@Override
	public ItemMeta clone() {
		ItemMeta copy = new ItemMeta();
		copy.displayName = displayName;
		copy.setLore(lore);
		copy.enchants.putAll(enchants);
		return copy;
	}
}
