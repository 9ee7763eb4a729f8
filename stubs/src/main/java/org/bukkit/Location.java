// A stand-in for Bukkit's API, not the real one: only what the Challenges plug-in calls.
package org.bukkit;

/** Where a player stands; the plug-in only hands it on to playSound. */
public class Location {
}
