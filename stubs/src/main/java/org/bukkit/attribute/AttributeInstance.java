// Stand-in for the Bukkit API.
package org.bukkit.attribute;

/** A player's max health: its default is 20. */
public class AttributeInstance {

	public double getDefaultValue() {
		return 20;
	}
}
