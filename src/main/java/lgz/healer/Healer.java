/*
 * Heals, feeds and clears potion effects for players, either through the /heal, /feed and
 * /cleareffects commands (optionally naming an online target) or through signs. Every message and
 * sign line is read from the config and colour-translated once, when the plugin instance is
 * constructed. onEnable writes the default config and registers the class as its own listener.
 * onSignChange turns a typed tag into the configured sign lines, and onPlayerInteract later
 * recognises such a sign by its first line. onCommand dispatches on the command name, and /healer
 * reload re-reads the config file.
 */
package lgz.healer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;

public class Healer extends JavaPlugin implements Listener {

	/**
	 * Each message turns '&' codes into colour codes, so "&6Done" shows "Done" in gold.
	 * Placeholders such as %command% and %player% stay in the text and are filled in by onCommand
	 * when the message is sent.
	 */
	String usage = ChatColor.translateAlternateColorCodes('&',
			getConfig().getString("messages.usage"));
	String healSuccessOther = ChatColor.translateAlternateColorCodes('&',
			getConfig().getString("messages.healSuccessOther"));
	String notOnline = ChatColor.translateAlternateColorCodes('&',
			getConfig().getString("messages.notOnline"));
	String playersOnly = ChatColor.translateAlternateColorCodes('&',
			getConfig().getString("messages.playersOnly"));
	String healSuccess = ChatColor.translateAlternateColorCodes('&',
			getConfig().getString("messages.healSuccess"));
	String feedSuccess = ChatColor.translateAlternateColorCodes('&',
			getConfig().getString("messages.feedSuccess"));
	String feedSuccessOther = ChatColor.translateAlternateColorCodes('&',
			getConfig().getString("messages.feedSuccessOther"));
	String clearEffectSuccess = ChatColor.translateAlternateColorCodes('&',
			getConfig().getString("messages.clearEffectSuccess"));
	String clearEffectSuccessOther = ChatColor.translateAlternateColorCodes('&',
			getConfig().getString("messages.clearEffectSuccessOther"));
	String noPermission = ChatColor.translateAlternateColorCodes('&',
			getConfig().getString("messages.noPermission"));
	/**
	 * The first line of each sign set is also the key that onPlayerInteract matches against. If
	 * two sets share the same first line, one click applies both actions.
	 */
	String healSignLine1 = ChatColor.translateAlternateColorCodes('&',
			getConfig().getString("signs.healSignLine1"));
	String healSignLine2 = ChatColor.translateAlternateColorCodes('&',
			getConfig().getString("signs.healSignLine2"));
	String healSignLine3 = ChatColor.translateAlternateColorCodes('&',
			getConfig().getString("signs.healSignLine3"));
	String healSignLine4 = ChatColor.translateAlternateColorCodes('&',
			getConfig().getString("signs.healSignLine4"));
	String feedSignLine1 = ChatColor.translateAlternateColorCodes('&',
			getConfig().getString("signs.feedSignLine1"));
	String feedSignLine2 = ChatColor.translateAlternateColorCodes('&',
			getConfig().getString("signs.feedSignLine2"));
	String feedSignLine3 = ChatColor.translateAlternateColorCodes('&',
			getConfig().getString("signs.feedSignLine3"));
	String feedSignLine4 = ChatColor.translateAlternateColorCodes('&',
			getConfig().getString("signs.feedSignLine4"));
	String clearEffectsSignLine1 = ChatColor.translateAlternateColorCodes('&',
			getConfig().getString("signs.clearEffectsSignLine1"));
	String clearEffectsSignLine2 = ChatColor.translateAlternateColorCodes('&',
			getConfig().getString("signs.clearEffectsSignLine2"));
	String clearEffectsSignLine3 = ChatColor.translateAlternateColorCodes('&',
			getConfig().getString("signs.clearEffectsSignLine3"));
	String clearEffectsSignLine4 = ChatColor.translateAlternateColorCodes('&',
			getConfig().getString("signs.clearEffectsSignLine4"));

	@Override
	public void onEnable() {
		getLogger().info("Developed by ExampleDev, plugin page is on SpigotMC.");

		getLogger().info("Loading config...");

		// copyDefaults(true) merges the bundled defaults into the in-memory config.
		// saveDefaultConfig then writes config.yml only when the file does not exist yet.
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();

		getLogger().info("Registering events...");

		// Without this registration neither sign handler would ever be called.
		Bukkit.getServer().getPluginManager().registerEvents(this, this);

		getLogger().info("Loaded succesfully!");
	}

	@EventHandler
	public void onSignChange(SignChangeEvent e) {
		// The tag is matched ignoring case, so "[heal]" also works. Without the permission the
		// typed text is left as it is, and the sign only acts if that text happens to equal a
		// configured first line.
		if (e.getLine(0).equalsIgnoreCase("[Heal]")) {
			if (e.getPlayer().hasPermission("healer.signs.heal")) {
				e.setLine(0, healSignLine1);
				e.setLine(1, healSignLine2);
				e.setLine(2, healSignLine3);
				e.setLine(3, healSignLine4);

			}
		}
		if (e.getLine(0).equalsIgnoreCase("[Feed]")) {
			if (e.getPlayer().hasPermission("healer.signs.feed")) {
				e.setLine(0, feedSignLine1);
				e.setLine(1, feedSignLine2);
				e.setLine(2, feedSignLine3);
				e.setLine(3, feedSignLine4);

			}
		}
		if (e.getLine(0).equalsIgnoreCase("[ClearEffects]")) {
			if (e.getPlayer().hasPermission("healer.signs.cleareffects")) {
				e.setLine(0, clearEffectsSignLine1);
				e.setLine(1, clearEffectsSignLine2);
				e.setLine(2, clearEffectsSignLine3);
				e.setLine(3, clearEffectsSignLine4);

			}
		}
	}

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {
		// Only a right click on a block counts. Left clicks and clicks in the air are ignored.
		if (e.getAction() != Action.RIGHT_CLICK_BLOCK)
			return;
		// This check keeps the cast to Sign below from failing on other blocks.
		if (!(e.getClickedBlock().getState() instanceof Sign))
			return;
		Player p = e.getPlayer();
		Sign s = (Sign) e.getClickedBlock().getState();

		// Using a sign needs no permission; only creating one does. The stored first line is
		// compared, ignoring case, with the colour-translated configured line.
		if (s.getLine(0).equalsIgnoreCase(healSignLine1)) {
			// This heals to the attribute's current value, so raised or lowered max health is
			// reflected.
			p.setHealth(p.getAttribute(Attribute.GENERIC_MAX_HEALTH)
					.getValue());
			// Besides restoring health, the heal sign puts out fire, sets food and saturation to
			// 20 and removes every active potion effect.
			p.setFireTicks(0);
			p.setFoodLevel(20);
			p.setSaturation(20.0F);
			for (PotionEffect effect : p.getActivePotionEffects()) {
				p.removePotionEffect(effect.getType());
			}
			p.sendMessage(healSuccess);
		}
		if (s.getLine(0).equalsIgnoreCase(feedSignLine1)) {
			// Unlike /feed, the feed sign leaves saturation unchanged.
			p.setFoodLevel(20);

			p.sendMessage(feedSuccess);
		}
		if (s.getLine(0).equalsIgnoreCase(clearEffectsSignLine1)) {
			for (PotionEffect effect : p.getActivePotionEffects()) {
				p.removePotionEffect(effect.getType());
			}

			p.sendMessage(clearEffectSuccess);
		}
	}

	/**
	 * The handler returns true for every command it handles, so the server never prints the
	 * command's usage text for them.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		// p is null when the sender is not a player. Only the zero-argument branches use it, after
		// checking for that; every other reply goes to the sender.
		Player p = sender instanceof Player ? (Player) sender : null;
		if (cmd.getName().equalsIgnoreCase("heal")) {
			// The base permission is checked before the arguments, so healing someone else needs
			// both healer.heal and healer.healothers.
			if (!sender.hasPermission("healer.heal")) {
				sender.sendMessage(noPermission);
				return true;
			}
			if (args.length == 0) {
				if (sender instanceof Player) {
					p.setHealth(p.getAttribute(Attribute.GENERIC_MAX_HEALTH)
							.getValue());
					p.setFireTicks(0);
					p.setFoodLevel(20);
					p.setSaturation(20.0F);

					for (PotionEffect effect : p.getActivePotionEffects()) {
						p.removePotionEffect(effect.getType());
					}
					p.sendMessage(healSuccess);

				} else {
					// A console or other non-player sender gets the playersOnly message, with
					// %command% replaced by the command name.
					sender.sendMessage(playersOnly
							.replaceAll("%command%", cmd.getName()));
				}
				return true;
			}
			if (args.length == 1) {
				if (!sender.hasPermission("healer.healothers")) {
					sender.sendMessage(noPermission);
					return true;
				}
				// The result is null when no online player matches the argument. In that case the
				// typed argument goes into the notOnline message.
				Player t = Bukkit.getServer().getPlayer(args[0]);
				if (t == null) {
					sender.sendMessage(notOnline.replace("%player%", args[0]));
					return true;
				}
				t.setHealth(t.getAttribute(Attribute.GENERIC_MAX_HEALTH)
						.getValue());
				t.setFireTicks(0);
				t.setSaturation(20.0F);

				t.setFoodLevel(20);
				for (PotionEffect effect : t.getActivePotionEffects()) {
					t.removePotionEffect(effect.getType());
				}
				// The target and the sender each get their own message. The sender's message names
				// t.getName(), the matched player, rather than the typed argument.
				t.sendMessage(healSuccess);

				sender.sendMessage(healSuccessOther.replaceAll("%player%",
						t.getName()));

				return true;
			} else {
				sender.sendMessage(usage.replaceAll("%command%", cmd.getName()));
				return true;
			}
		}
		if (cmd.getName().equalsIgnoreCase("feed")) {
			if (!sender.hasPermission("healer.feed")) {
				sender.sendMessage(noPermission);
				return true;
			}
			if (args.length == 0) {
				if (sender instanceof Player) {
					// /feed fills food to 20 and saturation to 20 but does not touch health or
					// effects.
					p.setFoodLevel(20);
					p.setSaturation(20.0F);

					p.sendMessage(feedSuccess);
				} else {
					sender.sendMessage(playersOnly
							.replaceAll("%command%", cmd.getName()));
				}
				return true;
			}

			if (args.length == 1) {
				if (!sender.hasPermission("healer.feedothers")) {
					sender.sendMessage(noPermission);
					return true;
				}
				Player t = Bukkit.getServer().getPlayer(args[0]);
				if (t == null) {
					sender.sendMessage(notOnline.replace("%player%", args[0]));
					return true;
				}
				t.setFoodLevel(20);
				t.setSaturation(20.0F);

				t.sendMessage(feedSuccess);

				sender.sendMessage(feedSuccessOther.replaceAll("%player%",
						t.getName()));

				return true;
			} else {
				sender.sendMessage(usage.replaceAll("%command%", cmd.getName()));
				return true;
			}
		}
		if (cmd.getName().equalsIgnoreCase("cleareffects")) {
			if (!sender.hasPermission("healer.cleareffects")) {
				sender.sendMessage(noPermission);
				return true;
			}
			// Clearing effects removes every active effect by its type. Health and food are left
			// unchanged.
			if (args.length == 0) {
				if (sender instanceof Player) {
					for (PotionEffect effect : p.getActivePotionEffects()) {
						p.removePotionEffect(effect.getType());
					}
					p.sendMessage(clearEffectSuccess);

				} else {
					sender.sendMessage(playersOnly
							.replaceAll("%command%", cmd.getName()));
				}
				return true;
			}
			if (args.length == 1) {
				// The permission node for clearing another player's effects is
				// healer.cleareffectsother.
				if (!sender.hasPermission("healer.cleareffectsother")) {
					sender.sendMessage(noPermission);
					return true;
				}
				Player t = Bukkit.getServer().getPlayer(args[0]);
				if (t == null) {
					sender.sendMessage(notOnline.replace("%player%", args[0]));
					return true;
				}
				for (PotionEffect effect : t.getActivePotionEffects()) {
					t.removePotionEffect(effect.getType());
				}
				t.sendMessage(clearEffectSuccess);
				sender.sendMessage(clearEffectSuccessOther.replaceAll("%player%",
						t.getName()));

				return true;
			} else {
				sender.sendMessage(usage.replaceAll("%command%", cmd.getName()));
				return true;
			}

		}
		if (cmd.getName().equalsIgnoreCase("healer")) {
			// Exactly one argument must be "reload", matched ignoring case. Any other single
			// argument shows the /healer usage line.
			if (args.length == 1) {
				if (args[0].equalsIgnoreCase("reload")) {
					if (!sender.hasPermission("healer.reload")) {
						sender.sendMessage(noPermission);
						return true;
					} else {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
								"&8[&6Healer&8] &7Reloading configuration..."));
						// saveDefaultConfig recreates config.yml if it was deleted, so
						// reloadConfig always has a file to read.
						saveDefaultConfig();
						reloadConfig();
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
								"&8[&6Healer&8] &7Reload successful!"));
					}
				} else {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
							"&8[&6Healer&8] &7Usage: &6/healer [reload]"));
				}
				return true;
			}
			if (args.length == 0) {
				// The header shows the version taken from the plugin's description file.
				sender.sendMessage(ChatColor.translateAlternateColorCodes(
						'&',
						"&8&m           &6&l Healer &fv"
								+ getDescription().getVersion()
								+ "&8 &m           &r"));
				sender.sendMessage(" ");
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
						"&f    Commands:"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
						"&8 - &6/heal [player]"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
						"&8 - &6/feed [player]"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
						"&8 - &6/cleareffects [player]"));
				sender.sendMessage(" ");
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
						"&f   Developer: &6ExampleDev"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
						"&f   Thanks for using the plugin!"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
						"&8&m                                        "));
				return true;
			} else {
				// Two or more arguments fall through to the same usage line as an unknown
				// subcommand.
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
						"&8[&6Healer&8] &7Usage: &6/healer [reload]"));
				return true;
			}
		}
		// Command names not handled above return false, so the server shows that command's
		// registered usage.
		return false;
	}
}
