/* Stand-in for the server: a player closing an inventory. */
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Carries only the player, with no inventory or view, unlike Bukkit.
 */
public class InventoryCloseEvent extends Event {

	private static final HandlerList handlers = new HandlerList();
	private Player player;

	public InventoryCloseEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
