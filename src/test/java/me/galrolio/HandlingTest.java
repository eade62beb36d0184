/*
 * Tests what Manager.kick and Manager.ban do to a caught player under different config lines. It
 * checks the message the player sees, the count in playerData.yml, who gets the announcement, and
 * whether a command goes to the console or, with BungeeCord on, out as a plugin message. KICKED
 * and BANNED are the announcements expected at staff, the console and, when so configured,
 * everyone.
 */
package me.galrolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.util.Arrays;

import me.galrolio.Events.MSBanEvent;
import me.galrolio.Events.MSKickEvent;
import me.galrolio.Manager.Manager;
import me.galrolio.Manager.ModuleType;
import me.galrolio.antihack.Main;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.junit.Test;

public class HandlingTest extends PluginTest {

	static final String KICKED = "§6Cheater §4was kicked from the Server! - §4Reason: §eFly";
	static final String BANNED = "§6Cheater §4was banned from the Server! - §4Reason: §eKillAura";

	/**
	 * Reads the count straight from playerData.yml on disk under Players.<uuid>, so it also checks
	 * that the count was saved.
	 */
	private Object count(CraftPlayer player) {
		return YamlConfiguration.loadConfiguration(new File(server.folder, "plugins/MineSecure/playerData.yml")).get("Players." + player.getUniqueId());
	}

	private CraftPlayer op() {
		CraftPlayer op = server.join("Op");
		op.op = true;
		return op;
	}

	/**
	 * A plugin message holds two UTF strings: the first is expected to be MineSecure and the
	 * second the command text.
	 */
	private static String[] read(byte[] message) throws Exception {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
		return new String[] { in.readUTF(), in.readUTF() };
	}

	@Test
	public void kickTellsTheReasonCountsAndAnnouncesToStaffOnly() throws Exception {
		start();
		CraftPlayer op = op(), plain = server.join("Plain"), cheater = server.join("Cheater");
		assertEquals(0, count(cheater));
		Manager.kick(cheater, ModuleType.FLY);
		assertEquals("§4You were kicked from the Server!\n§4Reason: §eFly", cheater.kickMessage);
		assertFalse(cheater.isOnline());
		assertEquals(1, count(cheater));
		assertEquals(Arrays.asList(KICKED), op.messages);
		assertTrue(plain.messages.isEmpty());
		assertTrue(server.console.messages.contains(KICKED));
		// Without enableKickCommand no console command is dispatched.
		assertTrue(server.serverCommands.isEmpty());
		// The count stays 1 after the player leaves and rejoins, since it is read from the file.
		assertEquals(1, count(server.join("Cheater")));
	}

	@Test
	public void kickCommandGoesToTheConsoleAndAnnouncementToAll() throws Exception {
		start("enableKickCommand: true", "announceKickToAll: true");
		CraftPlayer plain = server.join("Plain"), cheater = server.join("Cheater");
		Manager.kick(cheater, ModuleType.FLY);
		// The default KickCommand kick %player% %reason% becomes kick Cheater Fly.
		assertEquals(Arrays.asList("kick Cheater Fly"), server.serverCommands);
		assertEquals(Arrays.asList(KICKED), plain.messages);
		// Without BungeeCord nothing is sent as a plugin message.
		assertTrue(cheater.pluginMessages.isEmpty());
	}

	@Test
	public void bungeeCordGetsKickAndBanCommandsAsPluginMessages() throws Exception {
		start("enableKickCommand: true", "enableBanCommand: true", "BungeeCord: true");
		CraftPlayer cheater = server.join("Cheater"), other = server.join("Other");
		Manager.kick(cheater, ModuleType.FLY);
		Manager.ban(other, ModuleType.KILLAURA);
		assertEquals(Arrays.asList("MineSecure", "kick Cheater Fly"), Arrays.asList(read(cheater.pluginMessages.get(0))));
		assertEquals(Arrays.asList("MineSecure", "ban Other KillAura 10 days"), Arrays.asList(read(other.pluginMessages.get(0))));
		// With BungeeCord on, no command runs on this server, yet the player is still kicked and
		// banned here.
		assertTrue(server.serverCommands.isEmpty());
		assertEquals("Fly", kickedFor(cheater));
		assertTrue(other.banned);
	}

	@Test
	public void lastKickBeforeKickToBanBansAndResetsTheCount() throws Exception {
		start("kickToBan: 2");
		Manager.kick(server.join("Cheater"), ModuleType.FLY);
		CraftPlayer cheater = server.join("Cheater");
		// With kickToBan 2, the first kick raises the count to 1, and this second one turns into a
		// ban and sets the count back to 0.
		Manager.kick(cheater, ModuleType.FLY);
		assertEquals("§4You were banned from the Server!\n§4Reason: §eFly", cheater.kickMessage);
		assertTrue(cheater.banned);
		assertEquals(0, count(cheater));
	}

	@Test
	public void cancelledKickOrBanDoesNothing() throws Exception {
		start("enableKickCommand: true", "enableBanCommand: true", "announceKickToAll: true");
		server.getPluginManager().registerEvents(new Listener() {
			// These handlers cancel every MSKickEvent and MSBanEvent; the asserts below show that
			// a cancelled event stops the kick, ban, count, announcement and commands alike.
			@EventHandler(priority = EventPriority.LOWEST)
			public void kick(MSKickEvent event) {
				event.setCancelled(true);
			}

			@EventHandler(priority = EventPriority.LOWEST)
			public void ban(MSBanEvent event) {
				event.setCancelled(true);
			}
		}, Main.getInstance());
		CraftPlayer plain = server.join("Plain"), cheater = server.join("Cheater");
		Manager.kick(cheater, ModuleType.FLY);
		Manager.ban(cheater, ModuleType.KILLAURA);
		assertNull(cheater.kickMessage);
		assertFalse(cheater.banned);
		assertEquals(0, count(cheater));
		assertTrue(plain.messages.isEmpty());
		assertTrue(server.serverCommands.isEmpty());
	}

	@Test
	public void banKicksBansAndAnnouncesToAll() throws Exception {
		start();
		CraftPlayer plain = server.join("Plain"), cheater = server.join("Cheater");
		Manager.ban(cheater, ModuleType.KILLAURA);
		assertEquals("§4You were banned from the Server!\n§4Reason: §eKillAura", cheater.kickMessage);
		assertTrue(cheater.banned);
		assertFalse(cheater.isOnline());
		// A ban is announced to plain players by default, unlike a kick, which the first test
		// shows reaching staff only.
		assertEquals(Arrays.asList(BANNED), plain.messages);
		assertTrue(server.console.messages.contains(BANNED));
		assertTrue(server.serverCommands.isEmpty());
	}

	@Test
	public void banCommandGoesToTheConsoleAndAnnouncementToStaffOnly() throws Exception {
		// announceBanToAll: false limits the ban announcement to staff.
		start("enableBanCommand: true", "announceBanToAll: false");
		CraftPlayer op = op(), plain = server.join("Plain"), cheater = server.join("Cheater");
		Manager.ban(cheater, ModuleType.KILLAURA);
		assertEquals(Arrays.asList("ban Cheater KillAura 10 days"), server.serverCommands);
		assertTrue(cheater.banned);
		assertEquals(Arrays.asList(BANNED), op.messages);
		assertTrue(plain.messages.isEmpty());
	}
}
