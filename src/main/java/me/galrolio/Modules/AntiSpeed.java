/*
 * Kicks players whose horizontal displacement in a single move reaches Util.SpeedChecker. Moves
 * are ignored for bypassed or high-ping players, when the player's block or the block below is
 * water or lava, and when the move goes upward. A kick also needs air two blocks above the
 * starting block.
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

public class AntiSpeed implements Listener {

	public ModuleType moduleType;

	public AntiSpeed(ModuleType moduleType) {
		
		if(!Manager.checkModule(moduleType)) {
			return;
		}
		
		Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
		
		this.moduleType = moduleType;
	}
	
	@EventHandler
	public void onSpeed(PlayerMoveEvent event) {
		
		Player player = event.getPlayer();
		if(Manager.hasBypassALL(player) || player.getLocation().getBlock().getType() == Material.WATER || player.getLocation().getBlock().getType() == Material.STATIONARY_WATER ||
				player.getLocation().getBlock().getRelative(0, -1, 0).getType() == Material.WATER || player.getLocation().getBlock().getRelative(0, -1, 0).getType() == Material.STATIONARY_WATER
				|| player.getLocation().getBlock().getRelative(0, -1, 0).getType() == Material.STATIONARY_LAVA || player.getLocation().getBlock().getRelative(0, -1, 0).getType() == Material.LAVA
				|| player.getLocation().getBlock().getType() == Material.WATER || player.getLocation().getBlock().getType() == Material.STATIONARY_WATER ||
				player.getLocation().getBlock().getType() == Material.STATIONARY_LAVA || player.getLocation().getBlock().getType() == Material.LAVA || 
				Manager.checkPing(player)) {
			return;
		}

		Location From = event.getFrom().clone();
		Location To = event.getTo().clone();
		
		// Horizontal distance only
		Vector vec = To.toVector().setY(0);
		// Y is zeroed on both ends, so only the x/z plane counts. For example, a move from
		// (0,64,0) to (0.3,63,0.4) measures sqrt(0.09+0.16) = 0.5.
		double Value = vec.distance(From.toVector().setY(0));
		
		// Only upward moves are skipped; level and downward moves are measured.
		if(From.getY() < To.getY()) {
			return;
		}
		
		if(Value >= Util.SpeedChecker) {
			
			// Requiring air two blocks above the start means moves made under a block overhead are
			// never kicked here. The measured value is printed to standard output before the kick.
			if(From.getBlock().getRelative(0, 2, 0).getType() == Material.AIR) {
				System.out.println("Value:" + Value);
				Manager.kick(player, moduleType);
			}
		}
		
		
	}
	
}
