/*
 * Runs as a one-tick repeating task that waits for the player to land. It then punishes under
 * ModuleType.NOFALL when health has not dropped below the value passed in, unless the landing was
 * soft. The scheduler's task id is kept so stop can cancel the task.
 */
package me.galrolio.Modules;

import me.galrolio.Manager.Manager;
import me.galrolio.Manager.ModuleType;
import me.galrolio.Manager.Util;
import me.galrolio.antihack.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Made by AntiFallDamage for a long fall: watches the player every tick until they land, then
 * compares their health with the health they had when it was made. It clears the name from
 * Util.noFall when it stops, so the next fall is checked again.
 */
public class FallDamage implements Runnable {

	private Player player;
	private double health;
	private int task;
	private ModuleType moduleType = ModuleType.NOFALL;
	
	public FallDamage(Player player, double health) {
		this.player = player;
		this.health = health;
		// A delay and period of 1 tick start the checks on the next tick and repeat them every
		// tick.
		this.task = Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.getInstance(), this, 1, 1);
	}
	
	@Override
	public void run() {
		// A player who leaves never lands, so the task is stopped here; otherwise it would repeat
		// forever.
		if (!player.isOnline()) {
			stop();
			return;
		}
		Location location = player.getLocation();
		// Still in the air: neither on the ground nor a block under the feet.
		if (!player.isOnGround() && location.getBlock().getRelative(0, -1, 0).getType() == Material.AIR) return;
		// Landing in liquid, in a web or on a ladder takes no damage.
		boolean softLanding = Manager.isInLiquid(location) || Manager.isOnLiquid(location) || Manager.isInWeb(location)
				|| Manager.isOnBlock(location, Material.LADDER) || Manager.isStandingOnBlock(location, Material.LADDER);
		// Any health loss counts as damage taken; equal or higher health is a strike. For example,
		// 20 at the start and 20 on landing punishes, while 20 then 17 does not.
		if (player.getHealth() >= health && !softLanding) {
			Manager.punish(player, moduleType);
		}
		// Every landing ends the check, whether or not it punished.
		stop();
	}
	
	private void stop() {
		Bukkit.getScheduler().cancelTask(task);
		Util.noFall.remove(player.getName());
	}
}
