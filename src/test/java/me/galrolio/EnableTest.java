/*
 * Checks plugin start-up and the minesecure command. Start-up must write config.yml and
 * playerData.yml into plugins/MineSecure with the defaults, and a module switched off in config
 * must register no listener. The command's hack list must reach ops and holders of
 * minesecure.allow but not plain players.
 */
package me.galrolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.junit.Test;

public class EnableTest extends PluginTest {

	@Test
	public void enableWritesDefaultsAndSkipsModulesSwitchedOff() throws Exception {
		start("Check-Spam: false");
		File data = new File(server.folder, "plugins/MineSecure");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(data, "config.yml"));
		assertEquals(35, config.getInt("FlyCheckTicks"));
		assertEquals("kick %player% %reason%", config.getString("KickCommand"));
		assertFalse(config.getBoolean("Check-Spam"));
		assertTrue(new File(data, "playerData.yml").isFile());
		assertTrue(server.console.messages.get(1).startsWith("§aSupported Hacks: §eAimbot"));
		CraftPlayer player = server.join("Chatty");
		// Ten messages at once would break the one-second chat limit if AntiSpam were registered,
		// so the player still being online after five ticks shows that Check-Spam: false kept it
		// off.
		for (int i = 0; i < 10; i++) {
			call(new AsyncPlayerChatEvent(true, player, "hi"));
		}
		server.tick(5);
		assertTrue(player.isOnline());
	}

	@Test
	public void commandListsHacksToStaffOnly() throws Exception {
		start();
		CraftPlayer op = server.join("Op");
		op.op = true;
		CraftPlayer allowed = server.join("Allowed");
		allowed.permissions.add("minesecure.allow");
		CraftPlayer plain = server.join("Plain");
		for (CraftPlayer player : new CraftPlayer[] { op, allowed, plain }) {
			// The command returns true for every sender; only the messages they receive differ.
			assertTrue(server.dispatchCommand(player, "minesecure"));
		}
		assertTrue(op.messages.get(0).contains("KillAura, Fly (Beta), NoFall"));
		assertEquals(op.messages, allowed.messages);
		assertTrue(plain.messages.isEmpty());
	}
}
