/*
 * Limits chat to one message per second per player. A message arriving sooner is cancelled and
 * counts a strike, and once the count reaches moduleType.getCount() it is reset and a kick is
 * handed to Manager.syncAction. Unlike the other timing modules, it counts strikes itself with
 * Util.getCount and Util.addCount instead of calling Manager.punish.
 */
package me.galrolio.Modules;

import java.util.concurrent.ConcurrentHashMap;

import me.galrolio.Manager.Action;
import me.galrolio.Manager.Manager;
import me.galrolio.Manager.ModuleType;
import me.galrolio.Manager.Util;
import me.galrolio.antihack.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class AntiSpam implements Listener {

	public ModuleType moduleType;
	
	public AntiSpam(ModuleType moduleType) {
		if (!Manager.checkModule(moduleType)) return;
		Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
		this.moduleType = moduleType;
	}
	
	/**
	 * Keyed by player name; holds the time in milliseconds of that player's previous message. Chat
	 * arrives off the main thread, so the map is a concurrent one.
	 */
	private ConcurrentHashMap<String, Long> time = new ConcurrentHashMap<String, Long>();
	@EventHandler
	public void onChat(AsyncPlayerChatEvent event) {
		Player player = event.getPlayer();
		if (Manager.hasBypassOP(player) || Manager.checkPing(player)) return;
		if (time.containsKey(player.getName())) {
			// A message less than 1000 ms after the previous one is a strike and is cancelled; past
			// moduleType.getCount() strikes the count resets and the player is kicked.
			if (System.currentTimeMillis() - time.get(player.getName()) < 1000) {
				event.setCancelled(true);
				// A strike is added only while the count is below the limit. With a limit of 3 and
				// a count starting at 0, three too-fast messages raise it to 3, and the fourth
				// resets it and kicks.
				if (Util.getCount(moduleType, player.getName()) < moduleType.getCount()) {
					Util.addCount(moduleType, player.getName());
				} else {
					Util.resetCount(moduleType, player.getName());
					// Chat runs off the main thread, so the kick is handed to the scheduler.
					Manager.syncAction(Action.KICK, player, moduleType);
				}
			} else {
				Util.resetCount(moduleType, player.getName());
			}
		}
		// Cancelled messages also update the time, so a player who keeps chatting under a second
		// apart has every message blocked.
		time.put(player.getName(), System.currentTimeMillis());
	}
}
