// Stand-in for the Minecraft server's org.bukkit API, written from what this project's plug-ins call: not the real API.
package org.bukkit.command;

//Whoever types a command: a Player, or the console
public interface CommandSender {
}
