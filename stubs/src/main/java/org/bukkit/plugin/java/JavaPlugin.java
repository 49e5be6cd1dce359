// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {

	/** What the server hands over to the plug-in it builds next, before its fields read them. */
	public static PluginDescriptionFile nextDescription;
	public static File nextDataFolder;

	/**
	 * Fields read what the server put in the statics just before building; Bukkit's constructor
	 * instead needs its plug-in class loader.
	 */
	private final PluginDescriptionFile description = nextDescription;
	private final File configFile = new File(nextDataFolder, "config.yml");
	/**
	 * Prefixes with the data folder's name, and only info goes to standard output, unlike Bukkit's
	 * plug-in logger.
	 */
	private final Logger logger = new Logger(nextDataFolder.getName(), null) {
		@Override
		public void info(String message) {
			System.out.println("[" + getName() + "] " + message);
		}
	};
	private FileConfiguration config;

	public void onEnable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public FileConfiguration getConfig() {
		if (config == null)
			reloadConfig();
		return config;
	}

	/** Writes the bundled config.yml only when no config file exists. */
	public void saveDefaultConfig() {
		if (configFile.exists())
			return;
		configFile.getParentFile().mkdirs();
		try (InputStream bundled = bundledConfig()) {
			Files.copy(bundled, configFile.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Rereads the config file, over the bundled config.yml as defaults. */
	public void reloadConfig() {
		Yaml yaml = new Yaml();
		try (InputStream bundled = bundledConfig();
				InputStream file = configFile.exists() ? new FileInputStream(configFile) : null) {
			config = new FileConfiguration(file == null ? null : yaml.load(file), yaml.load(bundled));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private InputStream bundledConfig() {
		return getClass().getClassLoader().getResourceAsStream("config.yml");
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Logger getLogger() {
		return logger;
	}
}
