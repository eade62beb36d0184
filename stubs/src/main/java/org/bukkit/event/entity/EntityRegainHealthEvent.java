/* Stand-in for the server: an entity regaining health. */
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class EntityRegainHealthEvent extends EntityEvent implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	private double amount;
	/**
	 * Only five regain reasons here, fewer than Bukkit has.
	 */
	private RegainReason regainReason;
	private boolean cancel;

	public EntityRegainHealthEvent(Entity entity, double amount, RegainReason regainReason) {
		super(entity);
		this.amount = amount;
		this.regainReason = regainReason;
	}

	/**
	 * No setAmount, unlike Bukkit, so the heal cannot be resized.
	 */
	public double getAmount() {
		return amount;
	}

	public RegainReason getRegainReason() {
		return regainReason;
	}

	public enum RegainReason {
		REGEN, SATIATED, EATING, MAGIC, CUSTOM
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
