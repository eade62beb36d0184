/*
 * Flags players who respawn too soon after dying: each death stores a timestamp per player, and on
 * respawn the gap is compared with Util.AutoRespawnInMillisecond, requesting a kick through
 * Manager.syncAction when it is too short.
 */
package me.torvovia.Modules;

import java.util.HashMap;

import me.galrolio.Manager.Action;
import me.galrolio.Manager.Manager;
import me.galrolio.Manager.ModuleType;
import me.galrolio.Manager.Util;
import me.galrolio.antihack.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class AntiAutoRespawn implements Listener {
	public ModuleType moduleType;
	
	private HashMap<Player, Long> time = new HashMap<>();
	public AntiAutoRespawn(ModuleType type) {
		// When the module is disabled the listener is never registered and moduleType stays null.
		if(!Manager.checkModule(type))return;
		Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
		this.moduleType = type;
	}
	@EventHandler
	public void onDie(PlayerDeathEvent e){
		time.put(e.getEntity(), System.currentTimeMillis());
	}
	@EventHandler
	public void onRespawn(PlayerRespawnEvent e){
		if(Manager.hasBypassOP(e.getPlayer()) || Manager.checkPing(e.getPlayer()))return;
		if(time.containsKey(e.getPlayer())){
			// Example: death at 1000 ms and respawn at 1200 ms gives 200, which kicks if the limit
			// is 200 or more.
			if(System.currentTimeMillis() - time.get(e.getPlayer()) <= Util.AutoRespawnInMillisecond){
				Manager.syncAction(Action.KICK, e.getPlayer(), moduleType);
			}
			// Removed whether or not a kick fired, so each death is judged only once.
			time.remove(e.getPlayer());
		}
	}
}
