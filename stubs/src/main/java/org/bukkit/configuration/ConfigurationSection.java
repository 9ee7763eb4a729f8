// A stand-in for Bukkit's API, not the real one: only what the Challenges plug-in calls.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Values by dotted path ("a.b" is key b of section a); keys keep the order in which they came. */
public class ConfigurationSection {

	protected final Map<String, Object> map;

	protected ConfigurationSection(Map<String, Object> map) {
		this.map = map;
	}

	public Object get(String path) {
		int dot = path.indexOf('.');
		if (dot < 0) return map.get(path);
		ConfigurationSection section = getConfigurationSection(path.substring(0, dot));
		return section == null ? null : section.get(path.substring(dot + 1));
	}

	/** Sets the value, making the sections on its path; null removes the key. */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		int dot = path.indexOf('.');
		if (dot < 0) {
			if (value == null) map.remove(path);
			else map.put(path, value);
			return;
		}
		String key = path.substring(0, dot);
		if (!(map.get(key) instanceof Map)) {
			if (value == null) return;
			map.put(key, new LinkedHashMap<String, Object>());
		}
		new ConfigurationSection((Map<String, Object>) map.get(key)).set(path.substring(dot + 1), value);
	}

	/** A new set each time; only this section's own keys, as the plug-in asks for no deeper ones. */
	public Set<String> getKeys(boolean deep) {
		return new LinkedHashSet<>(map.keySet());
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	/** A list read from the file, or an array that the code set. */
	public List<String> getStringList(String path) {
		Object value = get(path);
		if (value instanceof Object[]) value = Arrays.asList((Object[]) value);
		List<String> list = new ArrayList<>();
		if (value instanceof List) for (Object item : (List<?>) value) list.add(String.valueOf(item));
		return list;
	}
}
