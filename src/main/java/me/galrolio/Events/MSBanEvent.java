/*
 * Cancellable Bukkit event describing the ban of a player for a detected hack, which listeners may
 * cancel; the constructor resolves the given ModuleType to the EnumHack constant with the same
 * name.
 */
package me.galrolio.Events;

import me.galrolio.Manager.ModuleType;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class MSBanEvent extends Event implements Cancellable{

	/**
	 * Bukkit finds listeners through getHandlerList, so every instance shares this one static
	 * list.
	 */
	public static HandlerList handerlist = new HandlerList();
	boolean cancel;
	ModuleType type;
	EnumHack hack;
	Player player;
	
	public MSBanEvent(ModuleType type, Player p){
		this.type = type;
		player = p;
		// If no EnumHack constant name equals the ModuleType name, hack stays null.
		for(EnumHack current : EnumHack.values()){
			if(current.toString().equals(type.toString())){
				hack = current;
			}
		}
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
