// Stand-in for the Bukkit server, which no registry we reach serves: it loads one plug-in as
// Bukkit does and runs the player and console lines typed on standard input (see README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.bukkit.attribute.Attribute;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new HashMap<>();
	private final List<Sign> signs = new ArrayList<>();
	private final CommandSender console = new CommandSender("CONSOLE", null);
	private final Map<?, ?> commands;
	private final JavaPlugin plugin;

	/** Loads the plug-in whose plugin.yml the loader holds, with its data folder in plugins. */
	public Server(ClassLoader loader, File plugins) throws Exception {
		Bukkit.server = this;
		Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		commands = (Map<?, ?>) yml.get("commands");
		JavaPlugin.nextDescription = new PluginDescriptionFile(yml.get("version").toString());
		JavaPlugin.nextDataFolder = new File(plugins, (String) yml.get("name"));
		plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).newInstance();
		plugin.onEnable();
	}

	/** Starts the plug-in jar given, with plugins/ here, and runs each line typed. */
	public static void main(String[] args) throws Exception {
		URL jar = new File(args[0]).toURI().toURL();
		Server server = new Server(new URLClassLoader(new URL[] { jar }), new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			try {
				server.run(line);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	/**
	 * Runs one line: join NAME [PERMISSION...], /COMMAND [ARGS], or NAME followed by /COMMAND
	 * [ARGS], hurt, maxhealth N, sign LINE1|LINE2|LINE3|LINE4, click [N] or leftclick [N].
	 */
	public void run(String line) throws Exception {
		String[] w = line.trim().split(" +");
		if (w[0].isEmpty())
			return;
		if (w[0].equals("join")) {
			players.put(w[1].toLowerCase(), new Player(w[1], new HashSet<>(Arrays.asList(w).subList(2, w.length))));
			return;
		}
		if (w[0].startsWith("/")) {
			command(console, w, 0);
			return;
		}
		Player p = getPlayer(w[0]);
		if (w[1].startsWith("/")) {
			command(p, w, 1);
		} else if (w[1].equals("hurt")) {
			p.hurt();
		} else if (w[1].equals("maxhealth")) {
			p.getAttribute(Attribute.GENERIC_MAX_HEALTH).value = Double.parseDouble(w[2]);
		} else if (w[1].equals("sign")) {
			String[] lines = Arrays.copyOf((line.split(" sign ?", 2)[1] + "|||").split("\\|", -1), 4);
			pluginManager.callEvent(new SignChangeEvent(p, lines));
			signs.add(new Sign(lines));
			System.out.println("sign " + signs.size() + ": " + String.join("|", lines));
		} else if (w[1].endsWith("click")) {
			Block block = new Block(w.length > 2 ? signs.get(Integer.parseInt(w[2]) - 1) : null);
			Action action = w[1].equals("click") ? Action.RIGHT_CLICK_BLOCK : Action.LEFT_CLICK_BLOCK;
			pluginManager.callEvent(new PlayerInteractEvent(p, action, block));
		}
		System.out.println(p);
	}

	/** Hands a command that plugin.yml declares, at w[i], to the plug-in. */
	private void command(CommandSender sender, String[] w, int i) {
		String name = w[i].substring(1);
		if (commands.containsKey(name))
			plugin.onCommand(sender, new Command(name), name, Arrays.copyOfRange(w, i + 1, w.length));
		else
			sender.sendMessage("Unknown command.");
	}
}
