/* Stand-in for the server: a small server that loads plugins from their plugin.yml, keeps the online
 * players and one world, runs the scheduler on ticks and answers the console. It does the host's part
 * and no more. Its main() is the start: it loads each jar in <folder>/plugins, enables it, ticks 20
 * times a second and runs each line typed on the console as a command until "stop". */
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

public class CraftServer implements Server {

	public final File folder;
	public final World world = new World("world");
	public final Console console = new Console();
	/** Command lines that no plugin answers, as the server's own commands are not rebuilt. */
	public final List<String> serverCommands = new CopyOnWriteArrayList<>();
	private final List<CraftPlayer> players = new CopyOnWriteArrayList<>();
	private final Map<String, JavaPlugin> commands = new ConcurrentHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Messenger messenger = new Messenger();

	public CraftServer(File folder) {
		this.folder = folder;
		Bukkit.setServer(this);
	}

	/** Loads a plugin from a jar or a class folder; classes already on the server's class path are shared. */
	public JavaPlugin loadPlugin(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		URL yml = loader.findResource("plugin.yml");
		if (yml == null) throw new IllegalArgumentException(file + " holds no plugin.yml");
		PluginDescriptionFile description;
		try (InputStream in = yml.openStream()) {
			description = new PluginDescriptionFile(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
		for (Object command : description.getCommands().keySet()) {
			commands.put(command.toString().toLowerCase(), plugin);
		}
		return plugin;
	}

	public void enablePlugin(JavaPlugin plugin) {
		console.sendMessage("[" + plugin.getName() + "] Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
		try {
			plugin.onEnable();
		} catch (Throwable e) {
			System.err.println("Error occurred while enabling " + plugin.getName());
			e.printStackTrace();
		}
	}

	/** A player joins at the world's spawn: the join event is fired. */
	public CraftPlayer join(String name) {
		CraftPlayer player = new CraftPlayer(this, name, new Location(world, 0.5, 64, 0.5));
		players.add(player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public void removePlayer(CraftPlayer player) {
		// No quit event fires here, unlike CraftBukkit, where a leaving player fires
		// PlayerQuitEvent.
		players.remove(player);
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			scheduler.tick();
		}
	}

	public Collection<CraftPlayer> getOnlinePlayers() {
		// The live list itself is returned, so a caller can change it, while CraftBukkit returns
		// an unmodifiable view.
		return players;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Messenger getMessenger() {
		return messenger;
	}

	public File getUpdateFolderFile() {
		return new File(folder, "plugins/update");
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		// Only the command names from plugin.yml are looked up, not their aliases, which
		// CraftBukkit also registers.
		JavaPlugin plugin = commands.get(words[0].toLowerCase());
		if (plugin == null) {
			serverCommands.add(commandLine);
			System.out.println("[Server command] " + commandLine);
			return false;
		}
		// The command's permission is not checked and a false result sends no usage text, while
		// CraftBukkit does both and then reports the command as found.
		return plugin.onCommand(sender, new Command(words[0].toLowerCase()), words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public static void main(String[] args) throws Exception {
		final CraftServer server = new CraftServer(new File(args.length > 0 ? args[0] : "."));
		File[] jars = new File(server.folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.enablePlugin(server.loadPlugin(jar));
		}
		Thread ticker = new Thread(() -> {
			try {
				while (true) {
					server.scheduler.tick();
					Thread.sleep(50);
				}
			} catch (InterruptedException e) {
				// The server stops
			}
		}, "Server thread");
		ticker.setDaemon(true);
		ticker.start();
		System.out.println("Done: type a command, or stop");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			final String command = line.trim();
			// Console commands run on the server thread, as on a real server
			if (!command.isEmpty()) server.scheduler.runTaskLater(null, () -> server.dispatchCommand(server.console, command), 0);
		}
		System.out.println("Stopping the server");
		ticker.interrupt();
	}

	/** The console: it prints what it is told, without colour codes, and keeps it. */
	public static class Console implements ConsoleCommandSender {

		public final List<String> messages = new CopyOnWriteArrayList<>();

		public void sendMessage(String message) {
			messages.add(message);
			System.out.println(message.replaceAll("\u00a7.", ""));
		}

		public String getName() {
			return "CONSOLE";
		}

		public boolean isOp() {
			return true;
		}

		public boolean hasPermission(String name) {
			return true;
		}
	}
}
