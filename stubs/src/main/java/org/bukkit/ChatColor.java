// Stand-in for the Minecraft server's org.bukkit API, written from what this project's plug-ins call: not the real API.
package org.bukkit;

public enum ChatColor {
	RED('c'), WHITE('f'), YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	//The colour code that the client reads in a message
	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
