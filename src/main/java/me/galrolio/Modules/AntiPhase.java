/*
 * Kicks players whose move distance repeats exactly over five consecutive moves while the block
 * above their target position is a full occluding block. Per-player state lives in five distance
 * maps, which form a window that fills one slot per move, plus a phase flag. All maps are keyed by
 * player name and are never cleared. After each move, the window is either flagged, wiped once
 * full, or left partly filled for the next event.
 */
package me.galrolio.Modules;

import java.util.HashMap;

import me.galrolio.Manager.Manager;
import me.galrolio.Manager.ModuleType;
import me.galrolio.antihack.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.util.Vector;

public class AntiPhase implements Listener {

	public ModuleType moduleType;
	/**
	 * Oldest slot of the window. Its absence marks a player seen for the first time, so all six
	 * maps are seeded together.
	 */
	private HashMap<String, Double> lastLastLastLastDistance = new HashMap<>();
	private HashMap<String, Double> lastLastLastDistance = new HashMap<>();
	private HashMap<String, Double> lastLastDistance = new HashMap<>();
	private HashMap<String, Double> lastDistance = new HashMap<>();
	private HashMap<String, Double> nowDistance = new HashMap<>();
	private HashMap<String, Boolean> phase = new HashMap<>();

	public AntiPhase(ModuleType moduleType) {
		
		if(!Manager.checkModule(moduleType)) {
			return;
		}
		
		Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
		
		this.moduleType = moduleType;
	}
	
	@EventHandler
	public void onPhase(PlayerMoveEvent event) {
				
		Player player = event.getPlayer();
		Location location = player.getLocation();
		
		// This early return leaves the window untouched, so skipped moves neither fill nor reset
		// it. Moves on either side of a skipped stretch can therefore land in the same window.
		if(Manager.hasBypassALL(player) || Manager.checkPing(player) || Manager.isOnLiquid(location) || Manager.isInLiquid(location)
				|| Manager.isByPassClimbing(location) || Manager.isNearWeb(location) || Manager.isOnStair(location) || player.isBlocking() || player.isSneaking()) {
			return;
		}
		
		Location from = event.getFrom().clone();
		Location to = event.getTo().clone();
		
		Vector vec = to.toVector();
		
		double distance = vec.distance(from.toVector());
		
		if(!lastLastLastLastDistance.containsKey(player.getName())) {
			
			lastLastLastLastDistance.put(player.getName(), 0.0);
			lastLastLastDistance.put(player.getName(), 0.0);
			lastLastDistance.put(player.getName(), 0.0);
			lastDistance.put(player.getName(), 0.0);
			nowDistance.put(player.getName(), 0.0);
			phase.put(player.getName(), false);
			
		}
		
		// Fill the first empty slot of the five-move window
		if(lastLastLastLastDistance.get(player.getName()) == 0.0) {
			
			// A value of exactly 0.0 means "empty". A move with zero displacement therefore fills
			// no slot, and the same slot is tried again on the next move. Slots fill strictly in
			// order, so a nonzero lastLastDistance implies the first three slots are set.
			lastLastLastLastDistance.put(player.getName(), distance);
			
		} else if(lastLastLastDistance.get(player.getName()) == 0.0) {
			
			lastLastLastDistance.put(player.getName(), distance);
			
		} else if(lastLastDistance.get(player.getName()) == 0.0) {
			
			lastLastDistance.put(player.getName(), distance);
			
		} else if(lastDistance.get(player.getName()) == 0.0) {
			
			lastDistance.put(player.getName(), distance);
			
		} else if(nowDistance.get(player.getName()) == 0.0) {
			
			nowDistance.put(player.getName(), distance);
			
		}
		
		// Identical distances across all recorded moves, with the head inside a full block, are flagged as phasing
		if(lastLastLastLastDistance.get(player.getName()).equals(lastLastLastDistance.get(player.getName())) && 
				lastLastLastDistance.get(player.getName()).equals(lastLastDistance.get(player.getName())) &&
				lastLastDistance.get(player.getName()).equals(lastDistance.get(player.getName())) &&
				lastDistance.get(player.getName()).equals(nowDistance.get(player.getName())) &&
				lastLastDistance.get(player.getName()) != 0.0 && to.getBlock().getRelative(0, 1, 0).getType().isOccluding()) {
			
			// Equality uses Double.equals, so all five distances must match exactly, e.g. five
			// moves of 0.25 each. Only the three newest slots are cleared here. Because
			// nowDistance becomes 0.0, the full-window wipe below is skipped, the two oldest slots
			// keep their value, and the next three moves refill the window.
			lastLastDistance.put(player.getName(), 0.0);
			lastDistance.put(player.getName(), 0.0);
			nowDistance.put(player.getName(), 0.0);
			
			phase.put(player.getName(), true);
		}
		
		// A full window that was not flagged is wiped completely, so windows do not overlap: moves
		// 1–5 form one window and moves 6–10 the next.
		if(nowDistance.get(player.getName()) != 0.0) {
			
			lastLastLastLastDistance.put(player.getName(), 0.0);
			lastLastLastDistance.put(player.getName(), 0.0);
			lastLastDistance.put(player.getName(), 0.0);
			lastDistance.put(player.getName(), 0.0);
			nowDistance.put(player.getName(), 0.0);
			
		}
		
		// The flag is raised and consumed within the same event. Each matching window kicks once,
		// and the flag is false again afterwards.
		if(phase.get(player.getName()) == true) {
			
			Manager.kick(player, moduleType);
			
			phase.put(player.getName(), false);
			
		}
		
	}
	
}
