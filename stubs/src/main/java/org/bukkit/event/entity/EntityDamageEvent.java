// Stand-in for the Minecraft server's org.bukkit API, written from what this project's plug-ins call: not the real API.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event {
	public EntityDamageEvent(Player player) {
		super(player);
	}

	public Player getEntity() {
		return getPlayer();
	}
}
