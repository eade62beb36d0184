/* Stand-in for the server: turns a string into chat components. */
package org.bukkit.craftbukkit.v1_8_R3.util;

import net.minecraft.server.v1_8_R3.IChatBaseComponent;

public final class CraftChatMessage {

	public static IChatBaseComponent[] fromString(String message) {
		// One component holds the raw text here, while CraftBukkit parses colour codes and splits
		// on new lines.
		return new IChatBaseComponent[] { new IChatBaseComponent(message) };
	}
}
