/*
 * Cancels a bed-block break and kicks the breaker when the bed is neither the block they are
 * aiming at within five blocks nor, per Manager.isBlockInSight, a bed in view. Players with the OP
 * bypass or a ping that Manager.checkPing flags are skipped.
 */
package me.galrolio.Modules;

import me.galrolio.Manager.Manager;
import me.galrolio.Manager.ModuleType;
import me.galrolio.antihack.Main;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class AntiBedFucker implements Listener {

	public ModuleType moduleType;
	
	public AntiBedFucker(ModuleType moduleType) {
		// When the module check fails, the listener is never registered and moduleType stays null,
		// so onBreak never runs.
		if (!Manager.checkModule(moduleType)) return;
		Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
		this.moduleType = moduleType;
	}
	
	@EventHandler
	public void onBreak(BlockBreakEvent event) {
		Player player =  event.getPlayer();
		if (Manager.hasBypassOP(player) || Manager.checkPing(player)) return;
		if (event.getBlock().getType() == Material.BED_BLOCK) {
			// The aim check runs first; Manager.isBlockInSight is called only when the aimed-at
			// block is not a bed.
			if (!event.getPlayer().getTargetBlock(null, 5).getType().equals(event.getBlock().getType())) {
				if (!Manager.isBlockInSight(player, Material.BED_BLOCK)) { 
					event.setCancelled(true);
					Manager.kick(event.getPlayer(), moduleType);
				}
			}
		}
	}
}
