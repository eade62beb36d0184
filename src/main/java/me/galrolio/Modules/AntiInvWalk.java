/*
 * Flags players who keep walking on the ground while an inventory is open. Util.openInv holds the
 * time each player opened an inventory and loses the entry on close. Teleports and damage taken
 * while it is open put the name into static lists. The next checked move uses up that mark, drops
 * the open-inventory entry and skips the check, so pushes and teleports are not counted.
 * Otherwise, a grounded move more than 999 ms after opening adds to the module count, and once the
 * count reaches its limit the count is reset and the player is kicked.
 */
package me.galrolio.Modules;

import java.util.ArrayList;

import me.galrolio.Manager.Manager;
import me.galrolio.Manager.ModuleType;
import me.galrolio.Manager.Util;
import me.galrolio.antihack.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public class AntiInvWalk implements Listener {
	
	public ModuleType moduleType;
	
	public AntiInvWalk(ModuleType moduleType) {
		if (!Manager.checkModule(moduleType)) return;
		Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
		this.moduleType = moduleType;
	}
	
	public static ArrayList<String> teleport = new ArrayList<String>();
	/**
	 * ignoreCancelled is not set, so cancelled teleports are recorded as well.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onTeleport(PlayerTeleportEvent event) {
		if (Util.openInv.containsKey(event.getPlayer().getName())) {
			if (!teleport.contains(event.getPlayer().getName())) teleport.add(event.getPlayer().getName());
		}
	}
	
	public static ArrayList<String> damage = new ArrayList<String>();
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onDamage(EntityDamageEvent event) {
		if (event.getEntity() instanceof Player) {
			Player player = (Player) event.getEntity();
			if (Util.openInv.containsKey(player.getName())) {
				if (!damage.contains(player.getName())) damage.add(player.getName());
			}
		}
	}
	
	@EventHandler
	public void onMove(PlayerMoveEvent event) {
		Player player = event.getPlayer();
		Location location = player.getLocation();
		//Don't check under these
		if (Manager.hasBypassOP(player)) return; 
		if (player.isFlying()) return;
		if (player.isInsideVehicle()) return;
		if (Manager.checkPing(player)) return;
		if (Manager.isByPassClimbing(location)) return;
		if (Manager.isInLiquid(location)) return;
		if (Manager.isOnLiquid(location)) return;
		if (Manager.isNearWeb(location)) return;
		// Only grounded moves without a real fall are checked, which leaves out jumps and
		// knockback in the air.
		if (!player.isOnGround()) return;
		if (player.getFallDistance() > 1.5) return;
		// Ice below the player is exempt, since sliding can move them without input.
		if (player.getLocation().getBlock().getRelative(BlockFace.DOWN).getType() == Material.ICE) return;
		if (player.isLeashed()) return;
		//Check
		if (Util.openInv.containsKey(event.getPlayer().getName())) {
			if (teleport.contains(player.getName())) {
				// Dropping the openInv entry stops all checks until the inventory is opened again.
				Util.openInv.remove(player.getName());
				teleport.remove(player.getName());
				return;
			}
			if (damage.contains(player.getName())) {
				Util.openInv.remove(player.getName());
				damage.remove(player.getName());
				return;
			}
			// Example: opened at t=0, then a move at t=1200 gives 1200 > 999 and counts. The open
			// time is not refreshed, so each later checked move counts too until the inventory
			// closes.
			if (System.currentTimeMillis() - Util.openInv.get(event.getPlayer().getName()) > 999) {
				if (Util.getCount(moduleType, player.getName()) < moduleType.getCount()) {
					Util.addCount(moduleType, player.getName());
				} else {
					Util.resetCount(moduleType, player.getName());
					Manager.kick(player, moduleType);
				}
			}
		}
	}
	
	@EventHandler
	public void onOpenInv(InventoryOpenEvent event) {
		// Only the first open is timed; reopening without a close keeps the older time.
		if (!Util.openInv.containsKey(event.getPlayer().getName())) {
			Util.openInv.put(event.getPlayer().getName(), System.currentTimeMillis());
		}
	}
	
	@EventHandler
	public void onCloseInv(InventoryCloseEvent event) {
		if (Util.openInv.containsKey(event.getPlayer().getName())) {
			Util.openInv.remove(event.getPlayer().getName());
		}
	}
}
