/*
 * Flags food level rises that come too close together. Food events are paired per player: the
 * first stores the level and time, and the second compares against them and clears both, so the
 * next event starts a new pair. A rise within Util.FastEatInMillisecond adds to the module count,
 * and once the count reaches its limit the count is reset and the player is kicked. Right-clicking
 * a cake block sets a per-player flag that skips the next food change.
 */
package me.galrolio.Modules;

import java.util.HashMap;

import me.galrolio.Manager.Manager;
import me.galrolio.Manager.ModuleType;
import me.galrolio.Manager.Util;
import me.galrolio.antihack.Main;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class AntiFastEat implements Listener {

	public ModuleType moduleType;
	
	public AntiFastEat(ModuleType moduleType) {
		if (!Manager.checkModule(moduleType)) return;
		Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
		this.moduleType = moduleType;
	}
	
	private HashMap<String, Long> times = new HashMap<String, Long>();
	private HashMap<String, Integer> amount = new HashMap<String, Integer>();
	private HashMap<String, Boolean> bypass = new HashMap<String, Boolean>();
	@EventHandler
	public void onFoodChange(FoodLevelChangeEvent event) {
		if (event.getEntity() instanceof Player) {
			Player player = (Player) event.getEntity();
			// The default false keeps the unboxing in the next condition from meeting a null.
			if (!bypass.containsKey(player.getName())) bypass.put(player.getName(), false);
			if (Manager.hasBypassALL(player) || bypass.get(player.getName()) || Manager.checkPing(player)) {
				// Any skipped event clears the flag, so a cake click exempts one food change at
				// most.
				bypass.put(player.getName(), false);
				return;
			}
			if (!times.containsKey(player.getName())) {
				amount.put(player.getName(), event.getFoodLevel());
				times.put(player.getName(), System.currentTimeMillis());
			} else {
				// Example: level 10 stored at t=0, then level 12 at t=500; if FastEatInMillisecond
				// is above 500, the rise from 10 to 12 counts.
				if (System.currentTimeMillis() - times.get(player.getName()) < Util.FastEatInMillisecond) {
					if (amount.get(player.getName()) < event.getFoodLevel()) {
						if (Util.getCount(moduleType, player.getName()) < moduleType.getCount()) {
							Util.addCount(moduleType, player.getName());
						} else {
							Util.resetCount(moduleType, player.getName());
							Manager.kick(player, moduleType);
						}
					}
					times.remove(player.getName());
					amount.remove(player.getName());
				} else {
					// A pair that came too far apart is just discarded.
					times.remove(player.getName());
					amount.remove(player.getName());
				}
			}
		}
	}
	
	@EventHandler
	public void onClick(PlayerInteractEvent event) {
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if (event.getClickedBlock().getType() == Material.CAKE_BLOCK) bypass.put(event.getPlayer().getName(), true);
			else bypass.put(event.getPlayer().getName(), false);
		}
	}
}
