// A stand-in for Bukkit's API, not the real one: only what the Challenges plug-in calls.
package org.bukkit.event;

public interface Listener {
}
