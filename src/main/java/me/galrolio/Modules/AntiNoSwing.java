/*
 * Catches left clicks and melee hits from players whose swing was not recorded beforehand. Each
 * event looks up the player's name in Util.swingPacketInComing, a shared set filled elsewhere, and
 * consumes the entry if it is present. A missing entry adds to a per-player counter that Util
 * keeps for this module type. Once that counter reaches the module's configured limit, the counter
 * is reset and the player is kicked through Manager. Both handlers share the same set and counter,
 * so a recorded swing on either path clears misses counted by both.
 */
package me.galrolio.Modules;

import me.galrolio.Manager.Manager;
import me.galrolio.Manager.ModuleType;
import me.galrolio.Manager.Util;
import me.galrolio.antihack.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class AntiNoSwing implements Listener {
	
	/**
	 * Stays null when the module is disabled, because the constructor returns before assigning it;
	 * in that case the listener is also never registered.
	 */
	public ModuleType moduleType;
	
	public AntiNoSwing(ModuleType moduleType) {
		
		if(!Manager.checkModule(moduleType)) {
			return;
		}
		
		Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
		
		this.moduleType = moduleType;
	}
	
	@EventHandler
	public void onSwing(PlayerInteractEvent event) {
		
		Player player = event.getPlayer();
		
		if(Manager.hasBypassOP(player) || Manager.checkPing(player)) {
			return;
		} 

		if(event.getAction() == Action.LEFT_CLICK_AIR || event.getAction() == Action.LEFT_CLICK_BLOCK) {
			// A left click without a preceding swing packet counts as a missing swing
			if(Util.swingPacketInComing.contains(player.getName())) {
				Util.resetCount(moduleType, player.getName());
				Util.swingPacketInComing.remove(player.getName());
			} else {
				// The limit is checked before incrementing. With a limit of 3, the counter goes
				// 0→1→2→3 on three misses, and the fourth miss in a row triggers the kick.
				if(Util.getCount(moduleType, player.getName()) < moduleType.getCount()) {
					Util.addCount(moduleType, player.getName());
				} else {
					Util.resetCount(moduleType, player.getName());
					Manager.kick(player, moduleType);
				}
			}

		}
	}
	
	@EventHandler
	public void onDmgSwing(EntityDamageByEntityEvent event) {
		
		if(!(event.getDamager() instanceof Player)) {
			return;
		}
		
		Player player = (Player) event.getDamager();
		
		
		if(Manager.hasBypassOP(player)) {
			return;
		}
		
		if(Util.swingPacketInComing.contains(player.getName())) {
			Util.resetCount(moduleType, player.getName());
			Util.swingPacketInComing.remove(player.getName());
		} else {
			if(Util.getCount(moduleType, player.getName()) < moduleType.getCount()) {
				Util.addCount(moduleType, player.getName());
			} else {
				Util.resetCount(moduleType, player.getName());
				Manager.kick(player, moduleType);
			}
		}
		
	}
	

}
