/*
 * Measures the gap between a player's consecutive block placements and prints a "FastPlace" line
 * to standard output when it is 110 ms or less; no kick or ban is issued.
 */
package me.torvovia.Modules;

import java.util.WeakHashMap;

import me.galrolio.Manager.ModuleType;
import me.galrolio.antihack.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public class AntiFastPlace implements Listener {
	public ModuleType moduleType;
	
	private int delay = 110;
	/**
	 * Weak keys let entries for Player objects that are no longer referenced be dropped.
	 */
	private WeakHashMap<Player, Long> time = new WeakHashMap<>();
	public AntiFastPlace(ModuleType type) {
		Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
		this.moduleType = type;
	}
	@EventHandler
	public void onPlace(BlockPlaceEvent e){
		if(time.containsKey(e.getPlayer())){
			System.out.println(System.currentTimeMillis() - time.get(e.getPlayer()));
			if(System.currentTimeMillis() - time.get(e.getPlayer()) <= delay){
				System.out.println("FastPlace");
			}
		}
		// Stored after the check, so each gap is measured from the previous placement; 1000 then
		// 1080 gives 80, which is flagged.
		time.put(e.getPlayer(), System.currentTimeMillis());
	}
}
