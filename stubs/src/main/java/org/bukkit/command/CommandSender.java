// A stand-in for Bukkit's API, not the real one: only what the Challenges plug-in calls.
package org.bukkit.command;

public interface CommandSender {

	void sendMessage(String message);

	boolean hasPermission(String name);
}
