/*
 * Flags health regains from eating, regeneration or satiation that come too close together, and
 * skips worlds set to peaceful. Regain events are paired per player: the first stores current
 * health and time, and the second compares against them and clears both. If the second comes
 * within Util.FastHealInMillisecond and the stored health is below current health plus the amount
 * being regained, the module count goes up. Once the count reaches its limit, the count is reset
 * and the player is kicked.
 */
package me.galrolio.Modules;

import java.util.HashMap;

import me.galrolio.Manager.Manager;
import me.galrolio.Manager.ModuleType;
import me.galrolio.Manager.Util;
import me.galrolio.antihack.Main;

import org.bukkit.Bukkit;
import org.bukkit.Difficulty;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityRegainHealthEvent;

public class AntiFastHeal implements Listener {
	
	public ModuleType moduleType;
	
	public AntiFastHeal(ModuleType moduleType) {
		if (!Manager.checkModule(moduleType)) return;
		Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
		this.moduleType = moduleType;
	}
	
	private HashMap<String, Long> times = new HashMap<String, Long>();
	private HashMap<String, Double> amount = new HashMap<String, Double>();
	@EventHandler
	public void onRegain(EntityRegainHealthEvent event) {
		if (event.getEntity().getWorld().getDifficulty() == Difficulty.PEACEFUL) return;
		if (event.getRegainReason() == EntityRegainHealthEvent.RegainReason.EATING || event.getRegainReason() == EntityRegainHealthEvent.RegainReason.REGEN || event.getRegainReason() == EntityRegainHealthEvent.RegainReason.SATIATED) {
			if (event.getEntity() instanceof Player) {
				Player player = (Player) event.getEntity();
				if (Manager.hasBypassALL(player) || Manager.checkPing(player)) return;
				if (!times.containsKey(player.getName())) {
					amount.put(player.getName(), player.getHealth());
					times.put(player.getName(), System.currentTimeMillis());
				} else {
					if (System.currentTimeMillis() - times.get(player.getName()) < Util.FastHealInMillisecond) {
						// Example: stored health 14, current health 15 and a regain of 1 give 14 <
						// 16, so the pair counts.
						if (amount.get(player.getName()) < (player.getHealth() + event.getAmount())) {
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
						// A slow pair clears the state without counting, so the next regain starts
						// a fresh pair.
						times.remove(player.getName());
						amount.remove(player.getName());
					}
				}
			}
		}
	}
}
