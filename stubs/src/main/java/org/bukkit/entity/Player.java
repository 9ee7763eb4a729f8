// A stand-in for Bukkit's API, not the real one: only what the Challenges plug-in calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public interface Player extends LivingEntity, CommandSender {

	String getName();

	UUID getUniqueId();

	Location getLocation();

	World getWorld();

	void playSound(Location location, Sound sound, float volume, float pitch);

	void openInventory(Inventory inventory);

	void closeInventory();

	Inventory getInventory();
}
