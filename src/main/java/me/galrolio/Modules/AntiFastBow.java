/*
 * Cancels and punishes bow shots fired sooner than Util.FastBowInMillisecond after the same
 * player's previous shot, and clears the strike count on a slower shot. Only players are timed,
 * keyed by name, and each player's first shot is only recorded.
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
import org.bukkit.event.entity.EntityShootBowEvent;

public class AntiFastBow implements Listener {

	public ModuleType moduleType;
	
	public AntiFastBow(ModuleType moduleType) {
		if (!Manager.checkModule(moduleType)) return;
		Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
		this.moduleType = moduleType;
	}
	
	/**
	 * Keyed by player name; holds the time in milliseconds of that player's previous shot.
	 */
	private HashMap<String, Long> time = new HashMap<String, Long>();
	@EventHandler
	public void onShoot(EntityShootBowEvent event) {
		if (!(event.getEntity() instanceof Player)) return;
		Player player = (Player) event.getEntity();
		if (Manager.hasBypassNormal(player) || Manager.checkPing(player)) return;
		if (time.containsKey(player.getName())) {
			// A shot within Util.FastBowInMillisecond of the previous one is a strike and is
			// cancelled; past moduleType.getCount() strikes the count resets and the player is kicked.
			if (System.currentTimeMillis() - time.get(player.getName()) < Util.FastBowInMillisecond) {
				// Cancelling stops this arrow, but the attempt still updates the stored time
				// below.
				event.setCancelled(true);
				Manager.punish(player, moduleType);
			} else {
				Util.resetCount(moduleType, player.getName());
			}
		}
		// Every attempt, cancelled or not, restarts the gap, so a player who keeps firing quickly
		// keeps being cancelled.
		time.put(player.getName(), System.currentTimeMillis());
	}
}
