/* Stand-in for the server: a teleport, which has its own handlers and does not reach move handlers. */
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * No teleport cause here, unlike Bukkit.
 */
public class PlayerTeleportEvent extends PlayerMoveEvent {

	private static final HandlerList handlers = new HandlerList();

	public PlayerTeleportEvent(Player player, Location from, Location to) {
		super(player, from, to);
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
