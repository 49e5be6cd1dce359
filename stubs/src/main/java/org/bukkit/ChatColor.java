// Stand-in for the Bukkit API.
package org.bukkit;

public class ChatColor {

	/** Turns altColorChar before a colour or format code into the section sign. */
	public static String translateAlternateColorCodes(char altColorChar, String text) {
		char[] c = text.toCharArray();
		for (int i = 0; i + 1 < c.length; i++) {
			if (c[i] == altColorChar && "0123456789abcdefklmnorx".indexOf(Character.toLowerCase(c[i + 1])) >= 0) {
				c[i] = '\u00a7';
				c[i + 1] = Character.toLowerCase(c[i + 1]);
			}
		}
		return new String(c);
	}
}
