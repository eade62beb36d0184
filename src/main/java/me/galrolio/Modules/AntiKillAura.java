/*
 * Responds to a player hitting another player by placing a FakePlayer one block behind the
 * attacker and two blocks up. The FakePlayer is stored in Util.npc under the attacker's name,
 * added to the tab list and spawned. Its destruction is then scheduled for 5 ticks later, and
 * right after that it is removed from the tab list. Attackers with the OP bypass or a ping that
 * Manager.checkPing flags are skipped.
 */
package me.galrolio.Modules;

import me.galrolio.Manager.FakePlayer;
import me.galrolio.Manager.Manager;
import me.galrolio.Manager.ModuleType;
import me.galrolio.Manager.Util;
import me.galrolio.antihack.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class AntiKillAura implements Listener {
	
	public ModuleType moduleType;
	
	public AntiKillAura(ModuleType moduleType) {
		if (!Manager.checkModule(moduleType)) return;
		Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
		this.moduleType = moduleType;
	}
	
	@EventHandler
	public void onKill(EntityDamageByEntityEvent event) {
		if (event.getDamager() == null) return;
		if (!(event.getDamager() instanceof Player)) return;
		if (!(event.getEntity() instanceof Player)) return;
		if (Manager.hasBypassOP((Player) event.getDamager()) || Manager.checkPing((Player) event.getDamager())) return;
		FakePlayer fp = new FakePlayer(getLocationBehindPlayer((Player) event.getDamager()), (Player)event.getDamager(), true);
		// A second hit within the 5 ticks replaces the map entry, and the delayed removal keyed to
		// the older FakePlayer then leaves the newer one in place.
		Util.npc.put(event.getDamager().getName(), fp);
		fp.addToTablist();
		fp.spawn(false);
		destroy(fp, event.getDamager().getName());
		fp.rmvFromTablist();
	}
	
	private Location getLocationBehindPlayer(Player player){
		World world = player.getWorld();
		Location loc = player.getLocation();
		Block behind = loc.getBlock();
		// The cast drops the fraction toward zero, so a yaw of -0.5 becomes 0.
		int direction = (int) loc.getYaw();
		if (direction < 0)
			direction = direction + 360;
		// Adding 45 and dividing by 90 rounds to the nearest quarter turn from 0 to 4, and 4 is
		// handled the same as 0. Example: yaw -100 becomes 260, and (260 + 45) / 90 = 3, so the
		// block picked is at x - 1.
		direction = (direction + 45) / 90;
		// A yaw outside -360 to 359 gives a value no case matches, and the player's own block is
		// returned.
		switch (direction){
		case 0: behind = world.getBlockAt(behind.getX(), behind.getY() + 2, behind.getZ() - 1); break;
		case 1: behind = world.getBlockAt(behind.getX() + 1, behind.getY() + 2, behind.getZ()); break;
		case 2: behind = world.getBlockAt(behind.getX(), behind.getY() + 2, behind.getZ() + 1); break;
		case 3: behind = world.getBlockAt(behind.getX() - 1, behind.getY() + 2, behind.getZ()); break;
		case 4: behind = world.getBlockAt(behind.getX(), behind.getY() + 2, behind.getZ() - 1); break;
		}
		return behind.getLocation();
	}
	
	public void destroy(final FakePlayer fp, final String name) {
		// Runs 5 ticks later: removes the FakePlayer from the tab list, destroys it and drops the
		// name from Util.npc if it still holds this FakePlayer.
		Bukkit.getScheduler().runTaskLater(Main.getInstance(), new Runnable() {
			@Override
			public void run() {
				fp.rmvFromTablist();
				fp.destroy();
				if (Util.npc.containsKey(name)) Util.npc.remove(name, fp);
			}
		}, 5);
	}
}
