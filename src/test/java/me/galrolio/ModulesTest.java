/*
 * Drives the plugin's single cheat checks through the events and packets a server would fire, and
 * asserts when each one cancels an action or kicks. Each test starts a fresh server through
 * PluginTest.start, which may add config lines, then joins players and feeds them chats, moves,
 * shots and clicks built by the small helpers here. kickedFor reads back the hack name from the
 * kick message. Several expectations depend on real time passing between actions, so tests sleep,
 * and some kicks only show after server.tick, so those tests tick before asserting.
 */
package me.galrolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import net.minecraft.server.v1_8_R3.PacketPlayInArmAnimation;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.util.Vector;
import org.junit.Test;

public class ModulesTest extends PluginTest {

	/**
	 * Fires the chat as an asynchronous one (first argument true) and returns the event, so the
	 * caller can read whether a listener cancelled it.
	 */
	private AsyncPlayerChatEvent chat(CraftPlayer player) {
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(true, player, "buy gold");
		call(event);
		return event;
	}

	private EntityShootBowEvent shoot(CraftPlayer player) {
		// The arrow is a stub entity at the archer's eye moving along z at 2, and force 1 is a
		// full bow draw; the event is returned so the caller can check cancellation.
		EntityShootBowEvent event = new EntityShootBowEvent(player, new CraftEntity("Arrow", player.getEyeLocation(), new Vector(0, 0, 2)), 1);
		call(event);
		return event;
	}

	private void click(CraftPlayer player) {
		// The swing packet goes through the player's channel before the click event, so each click
		// has a swing to match; PacketTest shows that clicks without one kick for NoSwing.
		PacketTest.channel(player).writeInbound(new PacketPlayInArmAnimation());
		call(new PlayerInteractEvent(player, Action.LEFT_CLICK_AIR, null));
	}

	/** Falls from 80 onto stone at 70, losing the given health on the way down. */
	private void fall(CraftPlayer player, double damage) {
		// The player starts in the air with fallDistance already at 2, then moves down in two
		// steps and the server ticks once while still airborne.
		player.location = new Location(server.world, 0.5, 80, 0.5);
		player.onGround = false;
		player.fallDistance = 2;
		move(player, 0.5, 79, 0.5);
		move(player, 0.5, 75.5, 0.5);
		server.tick(1);
		// Health is taken after the airborne tick and before the landing move, as fall damage
		// would be; with damage 0 the landing looks unhurt.
		player.health -= damage;
		player.onGround = true;
		// Landing at y 70 puts the feet on the stone block at y 69 that the NoFall test places, a
		// drop of 10 from 80.
		move(player, 0.5, 70, 0.5);
		server.tick(1);
	}

	@Test
	public void chatWithinASecondIsCancelledAndKicksForSpamAfterFiveStrikes() throws Exception {
		start();
		CraftPlayer player = server.join("Spammer");
		for (int i = 0; i < 6; i++) {
			// i > 0 is false only for i = 0, so the first chat passes and the next five, sent at
			// once, must all be cancelled.
			assertEquals(i > 0, chat(player).isCancelled());
		}
		// After more than a second the next chat passes again.
		Thread.sleep(1100);
		assertFalse(chat(player).isCancelled());
		for (int i = 0; i < 5; i++) {
			chat(player);
		}
		// Five quick chats after the passing one, even with ticks, leave the player unkicked.
		server.tick(2);
		assertNull(kickedFor(player));
		chat(player);
		assertNull(kickedFor(player));
		// The sixth quick chat does not kick at once; the kick appears only after the server
		// ticks.
		server.tick(2);
		assertEquals("Spam", kickedFor(player));
	}

	@Test
	public void walkingOnWaterKicksForWaterWalkOnTheThirdMoveButSwimmingDoesNot() throws Exception {
		start();
		CraftPlayer walker = server.join("Jesus");
		CraftPlayer swimmer = server.join("Swimmer");
		// The swimmer stands at z 3.5 where water fills both y 63 and y 64, so its body is in
		// water; the walker stays at z 0.5 with water only below its feet at y 63.
		swimmer.location = new Location(server.world, 0.5, 64, 3.5);
		for (int x = 0; x < 3; x++) {
			// x 0 gets still water and x 1 and 2 flowing water, so both water types are under the
			// walker's path.
			block(x, 63, 0, x == 0 ? Material.STATIONARY_WATER : Material.WATER);
			block(x, 63, 3, Material.WATER);
			block(x, 64, 3, Material.WATER);
		}
		for (double x : new double[] { 0.8, 1.2, 1.7 }) {
			move(swimmer, x, 64, 3.5);
			// The walker is checked before its move in each round, so this passes after zero and
			// then two moves; only the third move may kick.
			assertNull(kickedFor(walker));
			move(walker, x, 64, 0.5);
		}
		assertNull(kickedFor(swimmer));
		assertEquals("WaterWalk", kickedFor(walker));
	}

	@Test
	public void shotsFasterThanFastBowInMillisecondAreCancelledAndKick() throws Exception {
		// With FastBowInMillisecond set to 50, the 80 ms sleeps leave a gap that passes, while
		// back-to-back shots come too fast.
		start("FastBowInMillisecond: 50");
		CraftPlayer archer = server.join("Archer");
		assertFalse(shoot(archer).isCancelled());
		Thread.sleep(80);
		assertFalse(shoot(archer).isCancelled());
		// Shot right after the passing one: the first cancelled strike.
		assertTrue(shoot(archer).isCancelled());
		Thread.sleep(80);
		assertFalse(shoot(archer).isCancelled());
		// Second cancelled strike; the player is still not kicked.
		assertTrue(shoot(archer).isCancelled());
		assertNull(kickedFor(archer));
		// The third fast shot is cancelled and kicks at once, with no server tick between.
		assertTrue(shoot(archer).isCancelled());
		assertEquals("FastBow", kickedFor(archer));
	}

	@Test
	public void clicksFasterThanAutoClickerInMillisecondKickAfterNineStrikes() throws Exception {
		start();
		CraftPlayer player = server.join("Clicker");
		for (int i = 0; i < 10; i++) {
			click(player);
		}
		// Two bursts of ten clicks, 100 ms apart; neither burst kicks on its own.
		Thread.sleep(100);
		for (int i = 0; i < 10; i++) {
			click(player);
		}
		assertNull(kickedFor(player));
		// The twenty-first click is the one that kicks.
		click(player);
		assertEquals("AutoClicker", kickedFor(player));
	}

	@Test
	public void fallingSlowerThanGlideCheckerKicksForGlide() throws Exception {
		start();
		CraftPlayer player = server.join("Glider");
		// The player is airborne with fallDistance 2 before any move, so both moves below count as
		// a fall.
		player.onGround = false;
		player.fallDistance = 2;
		move(player, 0.5, 63.5, 0.5);
		assertNull(kickedFor(player));
		// This move drops only 0.1, from 63.5 to 63.4, and is the one that kicks.
		move(player, 0.5, 63.4, 0.5);
		assertEquals("Glide", kickedFor(player));
	}

	@Test
	public void landingUnhurtAfterALongFallKicksForNoFallTheSecondTime() throws Exception {
		start();
		CraftPlayer player = server.join("Feather");
		// The stone at y 69 is the ground that every fall helper call lands on.
		block(0, 69, 0, Material.STONE);
		// The first landing loses 3 health and counts as a real fall; of the two unhurt landings
		// that follow, only the second kicks.
		fall(player, 3);
		fall(player, 0);
		assertNull(kickedFor(player));
		fall(player, 0);
		assertEquals("NoFall", kickedFor(player));
	}

	@Test
	public void aTooFastHorizontalMoveKicksForSpeedWhenSwitchedOn() throws Exception {
		// Check-Speed switches the check on and SpeedChecker sets the horizontal limit to 0.8.
		start("Check-Speed: true", "SpeedChecker: 0.8");
		CraftPlayer player = server.join("Runner");
		move(player, 1.1, 64, 0.5);
		assertNull(kickedFor(player));
		// This move covers 0.9 along x, from 1.1 to 2, over the 0.8 limit.
		move(player, 2, 64, 0.5);
		assertEquals("Speed", kickedFor(player));
	}
}
