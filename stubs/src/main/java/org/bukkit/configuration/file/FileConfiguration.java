// Stand-in for the Minecraft server's org.bukkit API, written from what this project's plug-ins call: not the real API.
package org.bukkit.configuration.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

//A config.yml: its own values, and the plug-in's config.yml as defaults for what it lacks
public class FileConfiguration {
	private final Map<String, Object> values = new HashMap<String, Object>();
	private final Map<String, Object> defaults = new HashMap<String, Object>();

	public FileConfiguration(URL file, URL defaultsFile) {
		read(file, values);
		read(defaultsFile, defaults);
	}

	private static void read(URL file, Map<String, Object> into) {
		if (file == null) {
			return;
		}
		try (InputStream in = file.openStream()) {
			Map<String, Object> read = new Yaml().load(in);
			if (read != null) {
				into.putAll(read);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public Options options() {
		return new Options();
	}

	public String getString(String path) {
		Object value = values.containsKey(path) ? values.get(path) : defaults.get(path);
		return value == null ? null : value.toString();
	}

	public class Options {
		//With true, the defaults become values where the config has none
		public Options copyDefaults(boolean copy) {
			if (copy) {
				defaults.forEach(values::putIfAbsent);
			}
			return this;
		}
	}
}
