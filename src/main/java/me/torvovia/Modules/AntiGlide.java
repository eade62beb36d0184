/*
 * Kicks a player the first time an airborne move descends more slowly than Util.GlideChecker after
 * falling more than a block. Flying, climbing, liquid, webs, jump boost, bypassed players and
 * those for whom Manager.checkPing returns true are skipped. It keeps no state of its own and
 * calls Manager.kick directly instead of counting strikes.
 */
package me.torvovia.Modules;

import me.galrolio.Manager.Manager;
import me.galrolio.Manager.ModuleType;
import me.galrolio.Manager.Util;
import me.galrolio.antihack.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffectType;

public class AntiGlide implements Listener {
	public ModuleType moduleType;
	
	public AntiGlide(ModuleType type) {
		if(!Manager.checkModule(type))return;
		Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
		this.moduleType = type;
	}
	@EventHandler
	public void onMove(PlayerMoveEvent e){
		Player p = e.getPlayer();
		Location loc = p.getLocation();
		if(Manager.hasBypassALL(p) || p.isFlying() || Manager.isByPassClimbing(loc) || Manager.isInLiquid(loc) || Manager.isOnLiquid(loc)
				|| Manager.isNearWeb(loc) || p.hasPotionEffect(PotionEffectType.JUMP) || Manager.checkPing(p))return;
		// Only airborne moves: not on the ground and air under the feet.
		if(p.isOnGround() || loc.getBlock().getRelative(0, -1, 0).getType() != Material.AIR)return;
		double fall = e.getTo().getY() - e.getFrom().getY();
		// A real fall passes Util.GlideChecker (-0.125) within a few ticks; still going down slower
		// after more than one block of falling is gliding, and the first such move kicks.
		if(p.getFallDistance() > 1 && fall < 0 && fall > Util.GlideChecker){
			Manager.kick(p, moduleType);
		}
	}
}
