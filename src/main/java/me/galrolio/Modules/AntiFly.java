/*
 * Flags staying airborne without coming down. Players are exempt while flying, climbing, near or
 * on webs, with a jump effect, in or on liquid, or with a ping that Manager.checkPing flags. While
 * they are airborne, the last Y per player is stored, and each move at the same or a higher Y
 * raises a counter. The player is kicked when the counter equals the FlyCheckTicks config value,
 * and a grounded move clears both maps.
 */
package me.galrolio.Modules;

import java.util.HashMap;

import me.galrolio.Manager.Manager;
import me.galrolio.Manager.ModuleType;
import me.galrolio.antihack.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffectType;

public class AntiFly implements Listener {

	public ModuleType moduleType;
	
	public AntiFly(ModuleType moduleType) {
		if (!Manager.checkModule(moduleType)) return;
		Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
		this.moduleType = moduleType;
	}
	
	private HashMap<String, Double> cordinate = new HashMap<String, Double>();
	private HashMap<String, Integer> counts = new HashMap<String, Integer>();
	
	/**
	 * Returns true only when the block under the player's feet and its four horizontal neighbours
	 * are all AIR, so standing next to an edge still counts as grounded.
	 */
	public boolean checkNotOnGround(Player player) {
		Block block1 = player.getLocation().getBlock().getRelative(BlockFace.DOWN);
		Block block2 = block1.getRelative(BlockFace.EAST);
		Block block3 = block1.getRelative(BlockFace.SOUTH);
		Block block4 = block1.getRelative(BlockFace.WEST);
		Block block5 = block1.getRelative(BlockFace.NORTH);
		if (block1.getType() == Material.AIR && block2.getType() == Material.AIR && block3.getType() == Material.AIR && block4.getType() == Material.AIR && block5.getType() == Material.AIR) return true;
		return false;
	}
	
	@EventHandler
	public void onFly(PlayerMoveEvent event) {
		Player player = event.getPlayer();
		Location location = player.getLocation();
		//Don't check under these
		if (Manager.hasBypassALL(player)) return; 
		if (player.isFlying()) return;
		if (Manager.isByPassClimbing(location)) return;
		if (Manager.isNearWeb(location)) return;
		if (player.getLocation().getBlock().getRelative(0, -1, 0).getType() == Material.WEB) return;
		if (player.hasPotionEffect(PotionEffectType.JUMP)) return;
		if (Manager.isInLiquid(location)) return;
		if (Manager.isOnLiquid(location)) return;
		if (Manager.checkPing(player)) return;
		//Check
		if (!player.isOnGround() || checkNotOnGround(player)) {
			if (cordinate.containsKey(player.getName())) {
				// A lower Y neither counts nor clears the counter, so short dips do not reset a
				// hover.
				if (cordinate.get(player.getName()) <= player.getLocation().getY()) {
					if (counts.containsKey(player.getName())) {
						int count = counts.get(player.getName());
						++count;
						counts.put(player.getName(), count);
						// Example with FlyCheckTicks 10: the first airborne move only stores Y,
						// and the eleventh non-descending one brings the counter to 10 and kicks.
						// Because the check uses ==, the counter is removed after the kick and
						// counting starts again.
						if (count == Main.config.getInt("FlyCheckTicks")) {
							Manager.kick(player, moduleType);
							counts.remove(player.getName());
						}
					} else {
						counts.put(player.getName(), 1);
					}
				}
			}
			cordinate.put(player.getName(), player.getLocation().getY());
		} else {
			cordinate.remove(player.getName());
			counts.remove(player.getName());
		}
	}
}
