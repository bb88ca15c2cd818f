// Stand-in for the Minecraft server, not the real one: a console server that loads one plug-in jar as the
// real server would and plays its players from standard input. Usage: java -jar stubs.jar PLUGIN.jar
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final CommandSender console = new CommandSender() {};
	private final PrintStream out;
	private JavaPlugin plugin;
	private Map<String, Object> commands;

	private Server(PrintStream out) {
		this.out = out;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public static void main(String[] args) throws Exception {
		run(new File(args[0]), new InputStreamReader(System.in), System.out);
	}

	//Loads the plug-in (a jar, or a folder of its classes), enables it, and plays each line of input until stop
	@SuppressWarnings("unchecked")
	public static void run(File jar, Reader input, PrintStream out) throws Exception {
		Server server = new Server(out);
		new File("plugins").mkdir();
		// Loads just the one jar or folder given. The Bukkit server loads every plug-in jar in its
		// plugins folder.
		try (URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader())) {
			Map<String, Object> description;
			try (InputStream in = loader.findResource("plugin.yml").openStream()) {
				description = new Yaml().load(in);
			}
			server.commands = (Map<String, Object>) description.getOrDefault("commands", Map.of());
			server.plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
			server.plugin.init(server, (String) description.get("name"), loader, out);
			server.plugin.onEnable();
			BufferedReader lines = new BufferedReader(input);
			String line;
			while ((line = lines.readLine()) != null && !line.trim().equals("stop")) {
				if (!line.isBlank()) {
					server.play(line.trim().split("\\s+"));
				}
			}
			server.plugin.onDisable();
		}
	}

	private void play(String[] words) {
		if (words.length == 2 && words[0].equals("join")) {
			pluginManager.callEvent(new PlayerJoinEvent(player(words[1])));
		} else if (words.length > 1 && words[1].startsWith("/")) {
			PlayerCommandPreprocessEvent typed = new PlayerCommandPreprocessEvent(player(words[0]), String.join(" ", Arrays.copyOfRange(words, 1, words.length)));
			pluginManager.callEvent(typed);
			if (!typed.isCancelled()) {
				command(typed.getPlayer(), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
			}
		} else {
			Event event = words.length > 1 ? event(words[0], words[1]) : null;
			if (event == null) {
				command(console, words[0], Arrays.copyOfRange(words, 1, words.length));
			} else {
				pluginManager.callEvent(event);
				out.println(words[0] + " " + words[1] + ": " + (event.isCancelled() ? "cancelled" : "allowed"));
			}
		}
	}

	private Event event(String name, String action) {
		switch (action) {
			case "move": return new PlayerMoveEvent(player(name));
			case "damage": return new EntityDamageEvent(player(name));
			case "break": return new BlockBreakEvent(player(name));
			case "place": return new BlockPlaceEvent(player(name));
			case "drop": return new PlayerDropItemEvent(player(name));
			case "open": return new InventoryOpenEvent(player(name));
			// The chat event is handled on the same thread as everything else. Bukkit usually
			// fires AsyncPlayerChatEvent off the main server thread.
			case "chat": return new AsyncPlayerChatEvent(player(name));
			default: return null;
		}
	}

	//Hands a command that plugin.yml declares to the plug-in
	private void command(CommandSender sender, String label, String[] args) {
		// Only a declared name matches here; aliases in plugin.yml are ignored, unlike Bukkit,
		// which also matches them.
		if (commands.containsKey(label.toLowerCase())) {
			// The boolean from onCommand is ignored. Bukkit shows the command's usage text from
			// plugin.yml when it returns false.
			plugin.onCommand(sender, new Command(label.toLowerCase()), label, args);
		} else {
			out.println("Unknown command: " + label);
		}
	}

	private Player player(String name) {
		return players.computeIfAbsent(name, key -> new Player(key, out));
	}
}
