/* Stand-in for the server: an entity shooting a bow; the projectile flies along its velocity. */
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/**
 * Here the shooter is a plain Entity, with no bow item or setProjectile, unlike Bukkit.
 */
public class EntityShootBowEvent extends EntityEvent implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	private Entity projectile;
	private float force;
	private boolean cancel;

	public EntityShootBowEvent(Entity shooter, Entity projectile, float force) {
		super(shooter);
		this.projectile = projectile;
		this.force = force;
	}

	public Entity getProjectile() {
		return projectile;
	}

	public float getForce() {
		return force;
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
