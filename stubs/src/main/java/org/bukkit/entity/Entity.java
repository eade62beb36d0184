/* Stand-in for the server: an entity in a world. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public interface Entity {

	String getName();

	Location getLocation();

	World getWorld();

	Vector getVelocity();
}
