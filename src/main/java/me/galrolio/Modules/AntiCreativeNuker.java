/*
 * Flags block breaks that come less than 6 ms after the same player's previous break, tracking
 * time per player name in a map. Each fast break is cancelled and adds to the Util counter for
 * this module. Once the counter has reached moduleType.getCount(), the next fast break resets it
 * and kicks the player.
 */
package me.galrolio.Modules;

import java.util.HashMap;

import me.galrolio.Manager.Manager;
import me.galrolio.Manager.ModuleType;
import me.galrolio.Manager.Util;
import me.galrolio.antihack.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class AntiCreativeNuker implements Listener {

	public ModuleType moduleType;
	
	public AntiCreativeNuker(ModuleType moduleType) {
		if (!Manager.checkModule(moduleType)) return;
		Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
		this.moduleType = moduleType;
	}
	
	private HashMap<String, Long> time = new HashMap<String, Long>();
	@EventHandler
	public void onBlockBreak(BlockBreakEvent event) {
		Player player = event.getPlayer();
		if (Manager.hasBypassOP(player) || Manager.checkPing(player)) return;
		if (time.containsKey(player.getName())) {
			// Example: breaks at t=1000 and t=1003 give a gap of 3 ms, which is under 6, so the
			// second one is flagged.
			if (System.currentTimeMillis() - time.get(player.getName()) < 6) {
				if (Util.getCount(moduleType, player.getName()) < moduleType.getCount()) {
					event.setCancelled(true);
					Util.addCount(moduleType, player.getName());
				} else {
					Util.resetCount(moduleType, player.getName());
					Manager.kick(player, moduleType);
				}
				time.remove(player.getName());
			} else {
				// A gap of 6 ms or more clears the accumulated count, so only unbroken runs of
				// fast breaks lead to a kick.
				Util.resetCount(moduleType, player.getName());
			}
		}
		// Runs for every checked break, so the next break is always measured against this one.
		time.put(player.getName(), System.currentTimeMillis());
	}
}
