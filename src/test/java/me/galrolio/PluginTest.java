/*
 * Sets up each test: start writes a config into a fresh server folder, clears the plugin's static
 * maps and enables the plugin built in target/classes. The helpers then act as the server and
 * clients would: call fires events through the plugin manager, block sets world blocks, and move
 * builds a PlayerMoveEvent from the player's old and new location. kickedFor turns a kick message
 * into the hack name that the assertions compare.
 */
package me.galrolio;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.galrolio.Manager.Util;
import me.galrolio.Modules.AntiInvWalk;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerMoveEvent;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the stand-in server in a new folder and enables the plugin from its plugin.yml, as a
 * server does; then acts as the clients and the server would.
 */
public abstract class PluginTest {

	/**
	 * JUnit gives each test its own folder and deletes it afterwards, so no config or downloaded
	 * file carries over between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Set by start and null before it, so every test must call start first.
	 */
	protected CraftServer server;

	/** Each line ("key: value") goes into config.yml before enable; the update check is off unless a line sets it. */
	protected void start(String... configLines) throws Exception {
		File root = folder.newFolder();
		// The config goes under plugins/MineSecure inside the server root, where the enabled
		// plugin looks for its data.
		File data = new File(root, "plugins/MineSecure");
		data.mkdirs();
		List<String> lines = new ArrayList<>(Arrays.asList(configLines));
		// The lines are joined and searched for the key, so a caller's own CheckForUpdates line is
		// kept; otherwise CheckForUpdates false is added.
		if (!String.join("\n", lines).contains("CheckForUpdates")) lines.add("CheckForUpdates: false");
		Files.write(new File(data, "config.yml").toPath(), lines);
		// The plugin's state is static, as on a server that runs it once
		Util.npc.clear();
		Util.npc2.clear();
		Util.KILLAURACOUNT.clear();
		Util.openInv.clear();
		Util.swingPacketInComing.clear();
		Util.noFall.clear();
		Util.falling.clear();
		// AntiInvWalk keeps static maps of its own, which are cleared here too.
		AntiInvWalk.teleport.clear();
		AntiInvWalk.damage.clear();
		server = new CraftServer(root);
		// The plugin is loaded from compiled classes, so the main code must be built into
		// target/classes before the tests run.
		server.enablePlugin(server.loadPlugin(new File("target/classes")));
	}

	protected void call(Event event) {
		server.getPluginManager().callEvent(event);
	}

	protected void block(int x, int y, int z, Material type) {
		server.world.setType(x, y, z, type);
	}

	/** The client moves the player there, looking along yaw and pitch. */
	protected PlayerMoveEvent move(CraftPlayer player, double x, double y, double z, float yaw, float pitch) {
		// The player's location is replaced with a new object, not changed, so from still holds
		// the old position when the event is built.
		Location from = player.location;
		player.location = new Location(server.world, x, y, z, yaw, pitch);
		PlayerMoveEvent event = new PlayerMoveEvent(player, from, player.getLocation());
		call(event);
		return event;
	}

	protected PlayerMoveEvent move(CraftPlayer player, double x, double y, double z) {
		return move(player, x, y, z, 0, 0);
	}

	/** The hack named in the kick message, or null when the player was not kicked. */
	protected static String kickedFor(CraftPlayer player) {
		// Takes the text after the last §e colour code; a message with no §e gives lastIndexOf -1,
		// so substring(1) drops only the first character.
		return player.kickMessage == null ? null : player.kickMessage.substring(player.kickMessage.lastIndexOf("§e") + 2);
	}
}
