/*
 * Cancellable Bukkit event for kicking a player over a detected hack, carrying the hack and the
 * player's stored kick count as read when the event is built.
 */
package me.galrolio.Events;

import me.galrolio.Manager.ModuleType;
import me.galrolio.antihack.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class MSKickEvent extends Event implements Cancellable{

	public static HandlerList handerlist = new HandlerList();
	boolean cancel;
	ModuleType type;
	EnumHack hack;
	Player player;
	int kick;
	
	public MSKickEvent(ModuleType type, Player p){
		this.type = type;
		player = p;
		// hack becomes the EnumHack constant whose name equals the ModuleType's name, or stays
		// null when none matches.
		for(EnumHack current : EnumHack.values()){
			if(current.toString().equals(type.toString())){
				hack = current;
			}
		}
		// Read once here from playerData under "Players.<uuid>", so later changes to the stored
		// value do not reach this event.
		kick = Main.playerData.getInt("Players."+p.getUniqueId());
	}
	
	public int getKickCount(){
		return kick;
	}
	
	public EnumHack getHack(){
		return hack;
	}
	
	public String getHackName(){
		return hack.getName();
	}
	
	public Player getPlayer(){
		return player;
	}
	
	
	@Override
	public HandlerList getHandlers() {
		return handerlist;
	}
	
    public static HandlerList getHandlerList() {
        return handerlist;
    }

	@Override
	public boolean isCancelled() {
		return cancel;
	}

	@Override
	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
    }

}
