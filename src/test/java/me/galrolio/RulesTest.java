/*
 * Checks the rules shared by all modules in Manager and Util: which players each bypass check lets
 * through, the ping limit, a module switched off in the config, and the per-module strike counters
 * with their kick and reset. bypass packs the four bypass answers into a digit string so each
 * player state is a single assertion.
 */
package me.galrolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import me.galrolio.Manager.Manager;
import me.galrolio.Manager.ModuleType;
import me.galrolio.Manager.Util;

import org.bukkit.GameMode;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.junit.Test;

public class RulesTest extends PluginTest {

	private static String bypass(CraftPlayer p) {
		// Digits in the order OP, Normal, GM, ALL, with 1 for a bypass; a creative player, for
		// example, gives 0111.
		return "" + (Manager.hasBypassOP(p) ? 1 : 0) + (Manager.hasBypassNormal(p) ? 1 : 0) + (Manager.hasBypassGM(p) ? 1 : 0) + (Manager.hasBypassALL(p) ? 1 : 0);
	}

	@Test
	public void eachBypassRuleLetsThroughItsOwnCases() throws Exception {
		start();
		CraftPlayer p = server.join("P");
		assertEquals("0000", bypass(p));
		p.op = true;
		// An operator bypasses all four.
		assertEquals("1111", bypass(p));
		p.op = false;
		p.permissions.add("minesecure.allow");
		// The minesecure.allow permission bypasses all four too, without op.
		assertEquals("1111", bypass(p));
		p.permissions.clear();
		p.gameMode = GameMode.CREATIVE;
		// Creative mode fails only the OP check.
		assertEquals("0111", bypass(p));
		p.gameMode = GameMode.SPECTATOR;
		// Spectator mode fails OP and Normal but passes GM and ALL.
		assertEquals("0011", bypass(p));
		p.gameMode = GameMode.SURVIVAL;
		p.allowFlight = true;
		// Being allowed to fly passes only ALL.
		assertEquals("0001", bypass(p));
		p.allowFlight = false;
		p.vehicle = server.join("Horse");
		// Riding another entity likewise passes only ALL.
		assertEquals("0001", bypass(p));
	}

	@Test
	public void pingAtMaxPingToCheckSkipsChecks() throws Exception {
		start("MaxPingToCheck: 100");
		CraftPlayer p = server.join("Laggy");
		p.getHandle().ping = 100;
		// A ping equal to MaxPingToCheck 100 already makes checkPing true; 99 makes it false.
		assertTrue(Manager.checkPing(p));
		p.getHandle().ping = 99;
		assertFalse(Manager.checkPing(p));
	}

	@Test
	public void moduleSwitchedOffDoesNotReact() throws Exception {
		start("Check-Fly: false", "FlyCheckTicks: 5");
		CraftPlayer p = server.join("Flyer");
		p.onGround = false;
		// Ten airborne moves at a fixed height, more than FlyCheckTicks 5, still kick nothing
		// because Check-Fly is false.
		for (int i = 0; i < 10; i++) move(p, 0.5, 70, 0.5);
		assertNull(kickedFor(p));
	}

	@Test
	public void strikesCountUpToModuleLimitThenKickAndReset() throws Exception {
		start();
		CraftPlayer p = server.join("Healer");
		ModuleType heal = ModuleType.FASTHEAL;
		for (int i = 0; i < 3; i++) Util.addCount(heal, "Healer");
		Util.rmvCount(heal, "Healer");
		// Three adds and one remove leave 2, which must equal FASTHEAL's own count.
		assertEquals(heal.getCount(), Util.getCount(heal, "Healer"));
		Util.addCount(heal, "Other");
		Util.resetCount(heal, "Other");
		// Counts are kept per player name: resetting Other sets it to 0 and leaves Healer at 2.
		assertEquals(0, Util.getCount(heal, "Other"));
		call(new EntityRegainHealthEvent(p, 1, EntityRegainHealthEvent.RegainReason.REGEN));
		call(new EntityRegainHealthEvent(p, 1, EntityRegainHealthEvent.RegainReason.REGEN));
		// Starting from 2, two regeneration events kick for FastHeal.
		assertEquals("FastHeal", kickedFor(p));
		// The kick also resets the player's count to 0.
		assertEquals(0, Util.getCount(heal, "Healer"));
	}
}
