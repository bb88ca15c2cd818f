// Stand-in for the Minecraft server's org.bukkit API, written from what this project's plug-ins call: not the real API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerJoinEvent extends Event {
	public PlayerJoinEvent(Player player) {
		super(player);
	}
}
