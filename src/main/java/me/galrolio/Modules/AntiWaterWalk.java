/*
 * Flags players who move sideways while standing on the surface of a liquid without sinking.
 * Bypassed players, climbable spots and lily pads are skipped. Every move that doesn't match
 * clears the strike count, so strikes are only kept across consecutive surface moves.
 */
package me.galrolio.Modules;

import me.galrolio.Manager.Manager;
import me.galrolio.Manager.ModuleType;
import me.galrolio.Manager.Util;
import me.galrolio.antihack.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class AntiWaterWalk implements Listener {

	public ModuleType moduleType;
	
	public AntiWaterWalk(ModuleType moduleType) {
		if (!Manager.checkModule(moduleType)) return;
		Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
		this.moduleType = moduleType;
	}
	
	@EventHandler
	public void onMove(PlayerMoveEvent event) {
		Player player = event.getPlayer();
		Location location = player.getLocation();
		//Don't check under these
		if (Manager.hasBypassALL(player)) return;
		if (Manager.checkPing(player)) return;
		if (Manager.isByPassClimbing(location)) return;
		if (Manager.isOnBlock(location, Material.WATER_LILY)) return;
		Location from = event.getFrom().clone();
		Location to = event.getTo().clone();
		//Check
		// Standing on the surface: liquid under the feet, none at the feet, not going down and
		// moving sideways.
		boolean onSurface = location.getBlock().getRelative(0, -1, 0).isLiquid() && !Manager.isInLiquid(location);
		boolean sideways = from.getX() != to.getX() || from.getZ() != to.getZ();
		// The Y test excludes sinking, and a move straight up or down in place has no sideways
		// part, so neither is flagged. Example: standing on water and moving from x 0 to x 0.2 at
		// the same y is flagged.
		if (onSurface && to.getY() >= from.getY() && sideways) {
			Manager.punish(player, moduleType);
		} else {
			// Any other move clears the strikes.
			Util.resetCount(moduleType, player.getName());
		}
	}
}
