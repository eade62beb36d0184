/*
 * Watches falls on each move and hands long falls to FallDamage. Once fall distance passes
 * Util.NoFallCheckDistance, the player's health and location at that moment go into Util.falling
 * and Util.fallingLoc. Once they are more than Util.NoFallCheckBlocks below that start height,
 * their name goes into Util.noFall and a FallDamage is created with their current health. When the
 * block below is not air, only the Util.falling entry is removed here.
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
import org.bukkit.util.Vector;

public class AntiFallDamage implements Listener {
	
	public ModuleType moduleType;
	
	public AntiFallDamage(ModuleType moduleType) {
		if (!Manager.checkModule(moduleType)) return;
		Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
		this.moduleType = moduleType;
	}
	
	//Movement
	@EventHandler
	public void onMove(PlayerMoveEvent event) {
		Player player = event.getPlayer();
		Location location = player.getLocation();
		//Don't check under these
		if (Manager.hasBypassALL(player)) return;
		if (Manager.checkPing(player)) return;
		if (Manager.isOnLiquid(location)) return;
		if (Manager.isInLiquid(location)) return;
		if (Manager.isByPassClimbing(location)) return;
		if (Manager.isNearWeb(location)) return;
		Location from = event.getFrom().clone();
		Location to = event.getTo().clone();
		Vector vec = to.toVector();
		double distance = vec.distance(from.toVector());
		// Moves that do not change position, such as turning the head, are ignored.
		if (distance == 0) return;
		
		//Add to List
		if (player.getFallDistance() > Util.NoFallCheckDistance) {
			// Only the first move past the threshold records a start, so later moves in the same
			// fall keep the original height and health.
			if (!Util.falling.containsKey(player.getName())) {
				Util.falling.put(player.getName(), player.getHealth());
				Util.fallingLoc.put(player.getName(), player.getLocation());
			}
		}
		
		//Damage
		if (Util.falling.containsKey(player.getName())) {
			double startFalling = Util.fallingLoc.get(player.getName()).getY();
			double nowFalling = player.getLocation().getY();
			// Example: a start Y of 80 and a current Y of 70 give a drop of 10, which triggers
			// when NoFallCheckBlocks is below 10.
			if (startFalling - nowFalling > Util.NoFallCheckBlocks) {
				// The noFall check stops a second FallDamage from being created for the same name
				// while it is still listed.
				if (!Util.noFall.contains(player.getName())) {
					Util.noFall.add(player.getName());
					new FallDamage(player, player.getHealth());
				}
			}
		}
		
		//Remove from List
		if (player.getLocation().getBlock().getRelative(0, -1, 0).getType() != Material.AIR) { 
			Util.falling.remove(player.getName());
		}
	}
}
