// Stand-in for the Minecraft server's org.bukkit API, written from what this project's plug-ins call: not the real API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerCommandPreprocessEvent extends Event {
	private final String message;

	public PlayerCommandPreprocessEvent(Player player, String message) {
		super(player);
		this.message = message;
	}

	//The whole line typed, with its leading /
	public String getMessage() {
		return message;
	}
}
