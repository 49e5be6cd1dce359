// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.util.HashMap;
import java.util.Map;

/** A YAML config by dotted path: the file's values over the bundled defaults. */
public class FileConfiguration {

	private final Map<String, Object> values;
	private final Map<String, Object> defaults;

	/** Takes the loaded YAML of the file (null when there is none) and of the defaults. */
	public FileConfiguration(Object values, Object defaults) {
		this.values = flatten(values, "", new HashMap<>());
		this.defaults = flatten(defaults, "", new HashMap<>());
	}

	private static Map<String, Object> flatten(Object node, String path, Map<String, Object> into) {
		if (node instanceof Map)
			((Map<?, ?>) node).forEach((key, value) -> flatten(value, path + key + ".", into));
		else if (node != null)
			into.put(path.substring(0, path.length() - 1), node);
		return into;
	}

	public String getString(String path) {
		Object value = values.getOrDefault(path, defaults.get(path));
		return value == null ? null : value.toString();
	}

	public FileConfiguration options() {
		return this;
	}

	/** Copies into the loaded values each default they lack. */
	public void copyDefaults(boolean copy) {
		if (copy)
			defaults.forEach(values::putIfAbsent);
	}
}
