/*
 * Checks the plugin's packet-level detections by writing client packets into each player's
 * embedded channel; a packet that reaches the stub NetworkManager at the end of the pipeline lands
 * in its received list, so a packet missing there was stopped earlier in the pipeline. network and
 * channel are static so ModulesTest can send swing packets the same way.
 */
package me.galrolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import io.netty.channel.embedded.EmbeddedChannel;

import me.galrolio.Manager.Util;
import net.minecraft.server.v1_8_R3.NetworkManager;
import net.minecraft.server.v1_8_R3.PacketPlayInArmAnimation;
import net.minecraft.server.v1_8_R3.PacketPlayInClientCommand;
import net.minecraft.server.v1_8_R3.PacketPlayInUseEntity;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.Test;

public class PacketTest extends PluginTest {

	static NetworkManager network(CraftPlayer player) {
		return player.getHandle().playerConnection.networkManager;
	}

	static EmbeddedChannel channel(CraftPlayer player) {
		// The cast holds because the stub NetworkManager always creates an EmbeddedChannel.
		return (EmbeddedChannel) network(player).channel;
	}

	@Test
	public void hitsOnTheFakePlayerAreSwallowedAndKickForKillAura() throws Exception {
		start();
		CraftPlayer attacker = server.join("Aura");
		// A damage event between two real players comes first; the hits then target the fake
		// player that Util.npc keeps under the attacker's name.
		call(new EntityDamageByEntityEvent(attacker, server.join("Victim")));
		for (int hit = 1; hit <= 6; hit++) {
			channel(attacker).writeInbound(new PacketPlayInUseEntity(Util.npc.get("Aura").getId(), PacketPlayInUseEntity.EnumEntityUseAction.ATTACK));
			// The first hit on the fake player never reaches the server's handler, so received
			// stays empty.
			if (hit == 1) assertTrue(network(attacker).received.isEmpty());
		}
		// Six hits alone do not show a kick; it appears only after the server ticks.
		server.tick(2);
		assertEquals("KillAura", kickedFor(attacker));
	}

	@Test
	public void clicksWithoutASwingPacketKickForNoSwing() throws Exception {
		start();
		CraftPlayer player = server.join("Swinger");
		// Three clicks, each after a swing packet, pass without a kick.
		for (int i = 0; i < 3; i++) {
			channel(player).writeInbound(new PacketPlayInArmAnimation());
			call(new PlayerInteractEvent(player, Action.LEFT_CLICK_AIR, null));
		}
		// All three swing packets went through to the server's handler.
		assertEquals(3, network(player).received.size());
		assertNull(kickedFor(player));
		call(new PlayerInteractEvent(player, Action.LEFT_CLICK_AIR, null));
		// Two clicks with no swing before them are enough to kick.
		call(new PlayerInteractEvent(player, Action.LEFT_CLICK_AIR, null));
		assertEquals("NoSwing", kickedFor(player));
	}

	@Test
	public void walkingWithTheInventoryOpenKicksForInvWalk() throws Exception {
		start();
		CraftPlayer player = server.join("Walker");
		// The open-inventory command marks the player in Util.openInv, keyed by name.
		channel(player).writeInbound(new PacketPlayInClientCommand(PacketPlayInClientCommand.EnumClientCommand.OPEN_INVENTORY_ACHIEVEMENT));
		assertTrue(Util.openInv.containsKey("Walker"));
		move(player, 0.7, 64, 0.5);
		// A move right after opening the inventory does not kick.
		assertNull(kickedFor(player));
		// After a one-second wait with the inventory still open, two more moves kick.
		Thread.sleep(1000);
		move(player, 0.9, 64, 0.5);
		move(player, 1.1, 64, 0.5);
		assertEquals("InvWalk", kickedFor(player));
	}
}
