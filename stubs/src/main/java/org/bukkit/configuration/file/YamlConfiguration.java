// A stand-in for Bukkit's API, not the real one: only what the Challenges plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A configuration read from and saved to a YAML file through SnakeYAML. */
public class YamlConfiguration extends ConfigurationSection {

	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private final Options options = new Options();

	public YamlConfiguration() {
		super(new LinkedHashMap<String, Object>());
	}

	/** The file's configuration; an empty one when there is no file or it can't be read. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists()) {
			try (Reader reader = Files.newBufferedReader(file.toPath())) {
				Object root = new Yaml().load(reader);
				if (root instanceof Map) config.map.putAll(withStringKeys((Map<?, ?>) root));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return config;
	}

	/** YAML reads a key such as 5 as a number; paths name every key as a string. */
	private static Map<String, Object> withStringKeys(Map<?, ?> map) {
		Map<String, Object> copy = new LinkedHashMap<>();
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			Object value = entry.getValue();
			copy.put(String.valueOf(entry.getKey()), value instanceof Map ? withStringKeys((Map<?, ?>) value) : value);
		}
		return copy;
	}

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	public Options options() {
		return options;
	}

	public void save(File file) throws IOException {
		DumperOptions dumperOptions = new DumperOptions();
		dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = Files.newBufferedWriter(file.toPath())) {
			new Yaml(dumperOptions).dump(map, writer);
		}
	}

	public class Options {

		/** With true, puts each default that the configuration lacks into it. */
		public Options copyDefaults(boolean value) {
			if (value) {
				for (Map.Entry<String, Object> entry : defaults.entrySet()) {
					if (get(entry.getKey()) == null) set(entry.getKey(), entry.getValue());
				}
			}
			return this;
		}
	}
}
