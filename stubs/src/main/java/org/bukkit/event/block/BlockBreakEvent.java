/* Stand-in for the server: a player breaking a block. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * This stub extends Event directly, unlike Bukkit, where it extends BlockExpEvent, a BlockEvent,
 * and carries an experience drop.
 */
public class BlockBreakEvent extends Event implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	private Block block;
	private Player player;
	private boolean cancel;

	public BlockBreakEvent(Block block, Player player) {
		this.block = block;
		this.player = player;
	}

	public Block getBlock() {
		return block;
	}

	public Player getPlayer() {
		return player;
	}

	public boolean isCancelled() {
		return cancel;
	}

	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
