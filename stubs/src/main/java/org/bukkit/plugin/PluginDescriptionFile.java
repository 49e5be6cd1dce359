// Stand-in for the Bukkit API.
package org.bukkit.plugin;

/** What plugin.yml says of the plug-in. */
public class PluginDescriptionFile {

	private final String version;

	public PluginDescriptionFile(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}
}
