// Stand-in for the Bukkit API.
package org.bukkit.potion;

public class PotionEffect {

	private final String type;

	public PotionEffect(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
