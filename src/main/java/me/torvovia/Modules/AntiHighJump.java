/*
 * Listens to player movement and works out whether the destination block height is above the
 * highest block of the starting column; the result only leads to an early return.
 */
package me.torvovia.Modules;

import java.util.HashMap;

import me.galrolio.Manager.ModuleType;
import me.galrolio.antihack.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class AntiHighJump implements Listener {
	public ModuleType moduleType;
	
	private HashMap<Player, Long> jump = new HashMap<>();
	
	public AntiHighJump(ModuleType type) {
		Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
		this.moduleType = type;
	}
	@EventHandler
	public void onMove(PlayerMoveEvent e){
		// Moves that only change view direction keep equal coordinates and are skipped.
		if(equals(e.getFrom(), e.getTo()))return;
		boolean jumps = e.getFrom().getWorld().getHighestBlockAt(e.getFrom()).getY() < e.getTo().getBlockY();
		if(jumps && jump.containsKey(e.getPlayer())){
			return;
		}
	}
	/**
	 * Exact double comparison of x, y and z; world, yaw and pitch are ignored.
	 */
	public boolean equals(Location loc1, Location loc2){
		if(loc1.getX() == loc2.getX() && loc1.getY() == loc2.getY() && loc1.getZ() == loc2.getZ())return true;
		return false;
	}
}
