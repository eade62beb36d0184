/*
 * Flags left clicks that come too close together. Each click is compared with the same player's
 * previous click time: a short gap calls Manager.punish, and a longer gap clears the strike count
 * through Util.resetCount.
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
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class AntiAutoClicker implements Listener {

	public ModuleType moduleType;
	
	public AntiAutoClicker(ModuleType moduleType) {
		if (!Manager.checkModule(moduleType)) return;
		Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
		this.moduleType = moduleType;
	}
	
	/**
	 * Keyed by player name; holds the time in milliseconds of that player's previous left click.
	 */
	private HashMap<String, Long> time = new HashMap<String, Long>();
	@EventHandler
	public void onClick(PlayerInteractEvent event) {
		if (event.getAction() != Action.LEFT_CLICK_AIR && event.getAction() != Action.LEFT_CLICK_BLOCK) return;
		Player player = event.getPlayer();
		// Creative players break blocks at once, so their fast clicks are not checked.
		if (Manager.hasBypassGM(player) || Manager.checkPing(player)) return;
		// A player's first click has nothing to compare with, so it only records its time.
		if (time.containsKey(player.getName())) {
			// A click within Util.AutoClickerInMillisecond of the previous one is a strike; past
			// moduleType.getCount() strikes the count resets and the player is kicked.
			if (System.currentTimeMillis() - time.get(player.getName()) < Util.AutoClickerInMillisecond) {
				Manager.punish(player, moduleType);
			} else {
				Util.resetCount(moduleType, player.getName());
			}
		}
		// The time is stored even after a punished click, so each gap is measured from the click
		// just before it, not from the last accepted one.
		time.put(player.getName(), System.currentTimeMillis());
	}
}
