// Stand-in for the Bukkit API.
package org.bukkit.command;

import java.util.Set;

/** The console, with every permission (permissions null), or a player with those given. */
public class CommandSender {

	private final String name;
	private final Set<String> permissions;

	public CommandSender(String name, Set<String> permissions) {
		this.name = name;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	public boolean hasPermission(String permission) {
		return permissions == null || permissions.contains(permission);
	}
}
