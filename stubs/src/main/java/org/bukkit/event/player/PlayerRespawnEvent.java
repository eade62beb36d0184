/* Stand-in for the server: a player respawned after death. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * No respawn location or setter here, unlike Bukkit.
 */
public class PlayerRespawnEvent extends PlayerEvent {

	private static final HandlerList handlers = new HandlerList();

	public PlayerRespawnEvent(Player player) {
		super(player);
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
