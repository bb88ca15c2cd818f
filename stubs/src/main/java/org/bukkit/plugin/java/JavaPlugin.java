// Stand-in for the Minecraft server's org.bukkit API, written from what this project's plug-ins call: not the real API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {
	private Server server;
	private Logger logger;
	private File dataFolder;
	private URLClassLoader loader;
	private FileConfiguration config;

	//Called by the server once it has made the plug-in named in plugin.yml
	public void init(Server server, String name, URLClassLoader loader, PrintStream out) {
		this.server = server;
		this.loader = loader;
		dataFolder = new File("plugins", name);
		logger = new Logger(name, null) {
			@Override
			public void log(LogRecord record) {
				out.println("[" + getName() + "] " + record.getMessage());
			}
		};
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		return false;
	}

	public Logger getLogger() {
		return logger;
	}

	public Server getServer() {
		return server;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	//Read once from the data folder, with the plug-in's own config.yml as defaults
	public FileConfiguration getConfig() {
		if (config == null) {
			File file = new File(dataFolder, "config.yml");
			try {
				config = new FileConfiguration(file.exists() ? file.toURI().toURL() : null, loader.findResource("config.yml"));
			} catch (MalformedURLException e) {
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}

	//Copies the plug-in's config.yml into the data folder when none is there
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (!file.exists()) {
			try (InputStream in = loader.findResource("config.yml").openStream()) {
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
}
