// Stand-in for the Bukkit API.
package org.bukkit.attribute;

/** A player's max health: 20 unless the server sets another value. */
public class AttributeInstance {

	public double value = 20;

	public double getValue() {
		return value;
	}
}
