/* Stand-in for the server: an entity damaged by another, sharing the handlers of EntityDamageEvent. */
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/**
 * No damage amount or cause here, unlike Bukkit.
 */
public class EntityDamageByEntityEvent extends EntityDamageEvent {

	private Entity damager;

	public EntityDamageByEntityEvent(Entity damager, Entity damagee) {
		super(damagee);
		this.damager = damager;
	}

	public Entity getDamager() {
		return damager;
	}
}
