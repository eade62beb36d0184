/* Stand-in for the server, compile-only: the v1_7_R4 internals that the plugin names; only v1_8_R3 runs. */
package org.bukkit.craftbukkit.v1_7_R4.entity;

import net.minecraft.server.v1_7_R4.EntityPlayer;

public class CraftPlayer {

	public EntityPlayer getHandle() {
		// Always null here, unlike CraftBukkit, which gives the player's server entity.
		return null;
	}
}
