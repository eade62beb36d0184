/* Stand-in for the server, compile-only: the v1_10_R1 internals that the plugin names; only v1_8_R3 runs. */
package org.bukkit.craftbukkit.v1_10_R1.util;

import net.minecraft.server.v1_10_R1.IChatBaseComponent;

public final class CraftChatMessage {

	public static IChatBaseComponent[] fromString(String message) {
		// Always null here, unlike CraftBukkit, which turns the text into chat components.
		return null;
	}
}
