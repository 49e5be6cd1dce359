// Stand-in for the Bukkit API.
package org.bukkit.block;

public class Block {

	private final Object state;

	/** A block whose state is a Sign, or null for a block that is no sign. */
	public Block(Object state) {
		this.state = state;
	}

	public Object getState() {
		return state;
	}
}
