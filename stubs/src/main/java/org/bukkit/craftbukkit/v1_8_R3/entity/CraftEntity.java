/* Stand-in for the server: an entity with a name, a location and a velocity, such as a shot arrow. */
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.util.Vector;

public class CraftEntity implements Entity {

	private final String name;
	public Location location;
	public Vector velocity;

	public CraftEntity(String name, Location location, Vector velocity) {
		this.name = name;
		this.location = location;
		this.velocity = velocity;
	}

	public String getName() {
		return name;
	}

	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Vector getVelocity() {
		return velocity.clone();
	}
}
