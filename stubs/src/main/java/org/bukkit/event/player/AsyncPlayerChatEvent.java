/* Stand-in for the server: a chat message, fired off the main thread. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class AsyncPlayerChatEvent extends PlayerEvent implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	/**
	 * No setMessage, format or recipients here, unlike Bukkit, so handlers can only read or
	 * cancel.
	 */
	private String message;
	private boolean cancel;

	public AsyncPlayerChatEvent(boolean async, Player who, String message) {
		super(who, async);
		this.message = message;
	}

	public String getMessage() {
		return message;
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
