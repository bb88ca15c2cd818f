// Stand-in for the Minecraft server's org.bukkit API, written from what this project's plug-ins call: not the real API.
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;
	private final PrintStream out;

	public Player(String name, PrintStream out) {
		this.name = name;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	public Player getPlayer() {
		return this;
	}

	//Prints the message on the console with the player's name, without colour codes
	public void sendMessage(String message) {
		out.println(name + ": " + message.replaceAll("\u00A7.", ""));
	}
}
