/*
 * Detects aim assistance by showing an invisible fake player behind an attacker who has just hit
 * another player, then watching whether the attacker's view or arrows point at it. onHit creates
 * the FakePlayer, stores it in Util.npc2 under the attacker's name and schedules destroy. While
 * that entry exists, onMove and onShoot test the eye direction or the arrow velocity with aimsAt.
 * The Util.npc2 entry is the only state shared between the handlers, so a second hit during the
 * check window starts nothing new.
 */
package me.galrolio.Modules;

import me.galrolio.Manager.FakePlayer;
import me.galrolio.Manager.Manager;
import me.galrolio.Manager.ModuleType;
import me.galrolio.Manager.Util;
import me.galrolio.antihack.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.util.Vector;

public class AntiAimbot implements Listener {
	
	/**
	 * Left null when the module is switched off, because the constructor then returns before
	 * assigning it and before registering the listener.
	 */
	public ModuleType moduleType;
	
	/**
	 * How far, in degrees, a view or an arrow may pass beside the fake player and still count as
	 * aimed at it.
	 */
	private static final double MAX_ANGLE = 5;
	
	public AntiAimbot(ModuleType moduleType) {
		if (!Manager.checkModule(moduleType)) return;
		Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
		this.moduleType = moduleType;
	}
	
	@EventHandler
	public void onHit(EntityDamageByEntityEvent event) {
		if (event.getDamager() == null) return;
		if (!(event.getDamager() instanceof Player)) return;
		if (!(event.getEntity() instanceof Player)) return;
		Player player = (Player) event.getDamager();
		if (Manager.hasBypassOP(player) || Manager.checkPing(player)) return;
		// One check at a time per attacker.
		if (Util.npc2.containsKey(player.getName())) return;
		// An invisible FakePlayer, sent to the attacker alone, is kept in Util.npc2 under the
		// attacker's name until destroy removes it.
		FakePlayer fp = new FakePlayer(getLocationBehindPlayer(player), player, false);
		Util.npc2.put(player.getName(), fp);
		fp.addToTablist();
		fp.spawn(true);
		fp.rmvFromTablist();
		// destroy is scheduled straight after the spawn, so the check window is counted from the
		// hit, not from the attacker's first move.
		destroy(fp, player.getName());
	}
	
	@EventHandler
	public void onMove(PlayerMoveEvent event) {
		Player player = event.getPlayer();
		if (!Util.npc2.containsKey(player.getName())) return;
		Location eye = player.getEyeLocation();
		// A person does not see the fake player; a view that turns onto it is an aimbot's.
		if (aimsAt(eye, eye.getDirection(), Util.npc2.get(player.getName()))) {
			Manager.punish(player, moduleType);
		}
	}
	
	@EventHandler
	public void onShoot(EntityShootBowEvent event) {
		if (!(event.getEntity() instanceof Player)) return;
		Player player = (Player) event.getEntity();
		if (!Util.npc2.containsKey(player.getName())) return;
		// Arrows are punished under ModuleType.BOWAIMBOT whatever module type this listener was
		// built with; the arrow's own position and velocity take the place of the eye and view
		// direction.
		if (aimsAt(event.getProjectile().getLocation(), event.getProjectile().getVelocity(), Util.npc2.get(player.getName()))) {
			Manager.punish(player, ModuleType.BOWAIMBOT);
		}
	}
	
	/**
	 * The angle is taken to the point of the fake player's body, feet to head, at the height where
	 * the line passes it.
	 */
	private boolean aimsAt(Location start, Vector direction, FakePlayer fp) {
		Location feet = fp.getLocation();
		double dx = feet.getX() - start.getX();
		double dz = feet.getZ() - start.getZ();
		// across is the horizontal length of the direction. For a straight up or down direction it
		// is 0, so height becomes infinite and the clamp below picks the head or the feet.
		double across = Math.sqrt(direction.getX() * direction.getX() + direction.getZ() * direction.getZ());
		// height is where the line is once it has covered the horizontal distance to the feet:
		// that distance times the vertical rate direction.getY() / across. Example: eye at y
		// 65.62, feet 2 blocks away horizontally, direction (0, -0.1, 1) gives across 1 and height
		// 65.62 - 0.2 = 65.42.
		double height = start.getY() + direction.getY() * Math.sqrt(dx * dx + dz * dz) / across;
		// Clamps height into the body, from the feet to 1.8 above them. With feet at 64, a height
		// of 65.42 stays as it is, 67 becomes 65.8 and 63 becomes 64.
		double bodyY = Math.max(feet.getY(), Math.min(feet.getY() + 1.8, height));
		Vector toBody = new Vector(dx, bodyY - start.getY(), dz);
		// Vector.angle gives radians between the two vectors, so only direction matters and the
		// arrow's speed does not.
		return Math.toDegrees(direction.angle(toBody)) <= MAX_ANGLE;
	}
	
	/**
	 * Two blocks behind the player, at their height, so it is outside the direction they face.
	 */
	private Location getLocationBehindPlayer(Player player) {
		Location loc = player.getLocation();
		double yaw = Math.toRadians(loc.getYaw());
		// Bukkit's facing direction for a yaw is (-sin yaw, cos yaw) horizontally, so adding 2·sin
		// and subtracting 2·cos steps two blocks the opposite way. At yaw 0 the player faces +z
		// and the fake player goes to z - 2.
		return new Location(player.getWorld(), loc.getX() + 2 * Math.sin(yaw), loc.getY(), loc.getZ() - 2 * Math.cos(yaw));
	}
	
	public void destroy(final FakePlayer fp, final String name) {
		// Runs after AimbotCheckInSeconds, at 20 ticks a second: destroys the FakePlayer and ends
		// the check.
		Bukkit.getScheduler().runTaskLater(Main.getInstance(), new Runnable() {
			@Override
			public void run() {
				// Until this runs, onMove and onShoot keep testing against the fake player.
				fp.destroy();
				if (Util.npc2.containsKey(name)) Util.npc2.remove(name);
			}
		}, Main.config.getInt("AimbotCheckInSeconds") * 20L);
	}
}
