/*
 * Exercises several modules through the test server by feeding them Bukkit events and moves, then
 * checking which reason, if any, each player was kicked for. hover repeats in-place moves in the
 * air, regain fires healing events with a given reason, and breakBlock returns its event so that
 * cancellation can be checked.
 */
package me.galrolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.bukkit.Difficulty;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent.RegainReason;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.junit.Test;

public class ChecksTest extends PluginTest {

	private void hover(CraftPlayer player, int moves) {
		// onGround is cleared once, so every following move counts as airborne.
		player.onGround = false;
		for (int i = 0; i < moves; i++) move(player, 0.5, 70, 0.5);
	}

	private void regain(CraftPlayer player, int times, RegainReason reason) {
		for (int i = 0; i < times; i++) call(new EntityRegainHealthEvent(player, 1, reason));
	}

	private BlockBreakEvent breakBlock(CraftPlayer player, int x, int y, int z) {
		BlockBreakEvent event = new BlockBreakEvent(server.world.getBlockAt(x, y, z), player);
		call(event);
		return event;
	}

	@Test
	public void hoveringInTheAirKicksForFlyAtFlyCheckTicks() throws Exception {
		start("FlyCheckTicks: 5");
		CraftPlayer player = server.join("Flyer");
		// With FlyCheckTicks 5, five hovering moves are still allowed and the sixth kicks.
		hover(player, 5);
		assertNull(kickedFor(player));
		hover(player, 1);
		assertEquals("Fly", kickedFor(player));
	}

	@Test
	public void risingFoodKicksForFastEatButACakeClickLetsTheNextChangeThrough() throws Exception {
		start();
		CraftPlayer player = server.join("Eater");
		block(1, 64, 1, Material.CAKE_BLOCK);
		call(new FoodLevelChangeEvent(player, 10));
		// The cake click between the two food changes lets the rise from 10 to 14 through; the
		// next rise, to 16, has no click before it and kicks.
		call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, server.world.getBlockAt(1, 64, 1)));
		call(new FoodLevelChangeEvent(player, 14));
		assertNull(kickedFor(player));
		call(new FoodLevelChangeEvent(player, 16));
		assertEquals("FastEat", kickedFor(player));
	}

	@Test
	public void fastRegenKicksForFastHealExceptInPeacefulOrByMagic() throws Exception {
		start();
		CraftPlayer player = server.join("Healer");
		// Six MAGIC heals, and six REGEN heals in peaceful, are ignored. In normal difficulty five
		// REGEN heals pass, and one more heal, even a SATIATED one, kicks.
		regain(player, 6, RegainReason.MAGIC);
		server.world.setDifficulty(Difficulty.PEACEFUL);
		regain(player, 6, RegainReason.REGEN);
		server.world.setDifficulty(Difficulty.NORMAL);
		regain(player, 5, RegainReason.REGEN);
		assertNull(kickedFor(player));
		regain(player, 1, RegainReason.SATIATED);
		assertEquals("FastHeal", kickedFor(player));
	}

	@Test
	public void breaksUnder6msApartAreCancelledThenKickForCreativeNuker() throws Exception {
		start();
		CraftPlayer player = server.join("Nuker");
		BlockBreakEvent[] breaks = new BlockBreakEvent[8];
		for (int i = 0; i < 8; i++) breaks[i] = breakBlock(player, i, 63, 0);
		// Only indexes 1 to 6 are expected to be cancelled: the first break has no earlier one to
		// compare with, and the eighth is expected to stay uncancelled while the player is kicked.
		for (int i = 0; i < 8; i++) assertEquals(i > 0 && i < 7, breaks[i].isCancelled());
		assertEquals("CreativeNuker", kickedFor(player));
	}

	@Test
	public void respawnRightAfterDeathKicksForAutoRespawnTwoTicksLater() throws Exception {
		start("AutoRespawnInMillisecond: 50");
		CraftPlayer slow = server.join("Slow");
		call(new PlayerDeathEvent(slow));
		CraftPlayer fast = server.join("Fast");
		call(new PlayerDeathEvent(fast));
		call(new PlayerRespawnEvent(fast));
		// The kick is expected two ticks after the respawn, not one.
		server.tick(1);
		assertNull(kickedFor(fast));
		server.tick(1);
		assertEquals("AutoRespawn", kickedFor(fast));
		// Sleeping 60 ms puts slow's respawn past the 50 ms limit, so no kick follows.
		Thread.sleep(60);
		call(new PlayerRespawnEvent(slow));
		server.tick(2);
		assertNull(kickedFor(slow));
	}

	@Test
	public void breakingABedOutOfSightIsCancelledAndKicksForBedFucker() throws Exception {
		start();
		CraftPlayer far = server.join("Far");
		// A bed at z 8 is expected to be out of sight of a newly joined player, and one at z 3
		// within it.
		block(0, 65, 8, Material.BED_BLOCK);
		assertTrue(breakBlock(far, 0, 65, 8).isCancelled());
		assertEquals("BedFucker", kickedFor(far));
		CraftPlayer near = server.join("Near");
		block(0, 65, 3, Material.BED_BLOCK);
		assertFalse(breakBlock(near, 0, 65, 3).isCancelled());
		assertNull(kickedFor(near));
	}

	@Test
	public void fiveEqualMoveDistancesKickForPhaseOnlyInsideABlock() throws Exception {
		start();
		CraftPlayer walker = server.join("Walker");
		// Each move adds 0.5 to z, so all five distances are equal, and on open ground this must
		// not kick.
		for (int i = 1; i <= 5; i++) move(walker, 0.5, 64, 0.5 + i * 0.5);
		assertNull(kickedFor(walker));
		CraftPlayer player = server.join("Phaser");
		// Stone at y 65 along z 1 to 3 fills the player's head height on the path, so the same
		// equal moves now pass through blocks.
		for (int z = 1; z <= 3; z++) block(0, 65, z, Material.STONE);
		for (int i = 1; i <= 5; i++) {
			assertNull(kickedFor(player));
			move(player, 0.5, 64, 0.5 + i * 0.5);
		}
		assertEquals("Phase", kickedFor(player));
	}

	@Test
	public void sevenFastClimbsInOneSpotKickForFastLadder() throws Exception {
		start();
		CraftPlayer player = server.join("Climber");
		for (int y = 64; y <= 66; y++) block(0, y, 0, Material.LADDER);
		player.onGround = false;
		for (int i = 1; i <= 7; i++) {
			assertNull(kickedFor(player));
			// Each move rises 0.2 in the same spot, so the seventh reaches y 65.4 among ladders at
			// y 64 to 66.
			move(player, 0.5, 64 + i * 0.2, 0.5);
		}
		assertEquals("FastLadder", kickedFor(player));
	}
}
