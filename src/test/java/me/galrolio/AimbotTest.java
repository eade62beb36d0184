/*
 * Drives AntiAimbot through the test server. hit makes the attacker hit the other joined player,
 * then reads the attacker's outbound packets to find the spawn of the fake player stored in
 * Util.npc2 under Aimer. The tests then check that looking or shooting straight at the fake
 * player's body punishes, while letting time pass destroys it without a kick.
 */
package me.galrolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import me.galrolio.Manager.Util;
import net.minecraft.server.v1_8_R3.PacketPlayInArmAnimation;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutNamedEntitySpawn;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.util.Vector;
import org.junit.Test;

public class AimbotTest extends PluginTest {

	CraftPlayer attacker;
	/**
	 * Entity id of the current fake player, taken from Util.npc2 and used to match spawn and
	 * destroy packets.
	 */
	int fakeId;

	/** The attacker hits another player: the invisible fake player is spawned for the attacker. */
	private Location hit() throws Exception {
		PacketTest.channel(attacker).writeInbound(new PacketPlayInArmAnimation());
		call(new EntityDamageByEntityEvent(attacker, server.getOnlinePlayers().iterator().next()));
		fakeId = Util.npc2.get("Aimer").getId();
		boolean spawned = false;
		// Drains every queued outbound packet, so later reads only see packets sent after this
		// hit.
		for (Object packet; (packet = PacketTest.channel(attacker).readOutbound()) != null;) {
			if (packet instanceof PacketPlayOutNamedEntitySpawn && ((PacketPlayOutNamedEntitySpawn) packet).a == fakeId) {
				spawned = (Byte) ((PacketPlayOutNamedEntitySpawn) packet).i.values.get(0) == 32;
			}
		}
		assertTrue(spawned);
		// The target point is one block above the fake player's feet, inside the 1.8-block body
		// range that aimsAt clamps to.
		return Util.npc2.get("Aimer").getLocation().clone().add(0, 1, 0);
	}

	@Override
	protected void start(String... configLines) throws Exception {
		super.start(configLines);
		server.join("Target");
		attacker = server.join("Aimer");
	}

	@Test
	public void turningOntoTheFakePlayerKicksForAimbotAndItIsDestroyedLater() throws Exception {
		start();
		Location body = hit();
		// A move whose view does not face the fake player must not kick.
		move(attacker, 0.5, 64, 0.5, 30, 0);
		// The test expects the scheduled destroy to have run within these 40 ticks, sending the
		// destroy packet and clearing the Util.npc2 entry.
		server.tick(40);
		boolean destroyed = false;
		for (Object packet; (packet = PacketTest.channel(attacker).readOutbound()) != null;) {
			destroyed |= packet instanceof PacketPlayOutEntityDestroy && ((PacketPlayOutEntityDestroy) packet).a[0] == fakeId;
		}
		assertTrue(destroyed);
		assertFalse(Util.npc2.containsKey("Aimer"));
		assertNull(kickedFor(attacker));
		// The entry was removed, so a second hit must start a new check with a new fake player.
		body = hit();
		Vector view = body.toVector().subtract(attacker.getEyeLocation().toVector());
		// Minecraft yaw 0 faces +z and grows toward -x, and a positive pitch looks down, hence the
		// negated terms in both atan2 calls.
		float yaw = (float) Math.toDegrees(Math.atan2(-view.getX(), view.getZ()));
		float pitch = (float) Math.toDegrees(-Math.atan2(view.getY(), Math.hypot(view.getX(), view.getZ())));
		move(attacker, 0.5, 64, 0.5, yaw, pitch);
		assertEquals("Aimbot", kickedFor(attacker));
	}

	@Test
	public void anArrowShotAtTheFakePlayerKicksForBowAimbot() throws Exception {
		start();
		Location body = hit();
		Location eye = attacker.getEyeLocation();
		// Scaling by 1.5 leaves the direction unchanged, since aimsAt compares angles only; the
		// reversed arrow below points away and must not kick.
		Vector aim = body.toVector().subtract(eye.toVector()).multiply(1.5);
		call(new EntityShootBowEvent(attacker, new CraftEntity("Arrow", eye, aim.clone().multiply(-1)), 1));
		assertNull(kickedFor(attacker));
		call(new EntityShootBowEvent(attacker, new CraftEntity("Arrow", eye, aim), 1));
		assertEquals("BowAimbot", kickedFor(attacker));
	}
}
