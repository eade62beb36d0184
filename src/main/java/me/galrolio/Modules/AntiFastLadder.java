/*
 * Flags fast upward climbing that stays in one spot. While Manager.isClimbing holds, each
 * non-descending move is measured against Util.FastLadderCheckSpeed. The first fast move stores
 * the horizontal position, and each further fast move raises a per-player counter. A slower move,
 * or drifting 0.7 blocks or more sideways, clears the run, and reaching seven fast moves within
 * 0.7 blocks of the start kicks the player.
 */
package me.galrolio.Modules;

import java.util.HashMap;

import me.galrolio.Manager.Manager;
import me.galrolio.Manager.ModuleType;
import me.galrolio.Manager.Util;
import me.galrolio.antihack.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.util.Vector;

public class AntiFastLadder implements Listener {
	
	public ModuleType moduleType;

	public AntiFastLadder(ModuleType moduleType) {
		if (!Manager.checkModule(moduleType)) return;
		Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
		this.moduleType = moduleType;
	}
	
	private HashMap<String, Integer> check = new HashMap<String, Integer>();
	private HashMap<String, Location> block = new HashMap<String, Location>();
	@EventHandler
	public void onFastLadder(PlayerMoveEvent event) {
		Player player = event.getPlayer();
		if (Manager.hasBypassALL(player)) return; 
		if (!Manager.isClimbing(player)) return;
		Location from = event.getFrom().clone();
		Location to = event.getTo().clone();
		Location fromCheck = event.getFrom().clone();
		Location toCheck = event.getTo().clone();
		// Zeroing Y on these copies makes the drift distance horizontal only, so climbing height
		// does not count as drift.
		fromCheck.setY(0);
		toCheck.setY(0);
		Vector vec = to.toVector();
		double distance = vec.distance(from.toVector());
		// Descending moves return before any state changes, so they neither count nor break a run.
		if (to.getY() < from.getY()) return;
		if (distance > Util.FastLadderCheckSpeed) {
			if (!check.containsKey(player.getName())) {
				check.put(player.getName(), 1);
				block.put(player.getName(), fromCheck);
			} else {
				int count = check.get(player.getName());
				++count;
				Vector toCheckVec = toCheck.toVector();
				double blockDistance = toCheckVec.distance(block.get(player.getName()).toVector());
				check.put(player.getName(), count);
				if (count == 7 && blockDistance < 0.7) {
					check.remove(player.getName());
					block.remove(player.getName());
					Manager.kick(player, moduleType);
					return;
				}
				// Drifting 0.7 blocks or more by the seventh move resets the run.
				if (count <= 7 && blockDistance >= 0.7) {
					check.remove(player.getName());
					block.remove(player.getName());
				}
			}
		} else {
			// Any move at or below the speed threshold ends the run, so the seven fast moves must
			// be consecutive.
			if (check.containsKey(player.getName())) {
				check.remove(player.getName());
				block.remove(player.getName());
			}
		}
	}
}
