/* Stand-in for the server: what a plugin's plugin.yml says of it. */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

	private final String name, version, main;
	private final Map<?, ?> commands;

	public PluginDescriptionFile(InputStream stream) {
		Map<?, ?> map = new Yaml().load(stream);
		// A missing key gives the text "null" here, unlike Bukkit, which rejects a plugin.yml
		// without name, version or main.
		name = String.valueOf(map.get("name"));
		version = String.valueOf(map.get("version"));
		main = String.valueOf(map.get("main"));
		commands = map.get("commands") instanceof Map ? (Map<?, ?>) map.get("commands") : Collections.emptyMap();
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getMain() {
		return main;
	}

	public Map<?, ?> getCommands() {
		return commands;
	}
}
