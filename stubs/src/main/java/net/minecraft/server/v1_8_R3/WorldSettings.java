/* Stand-in for the server: the v1_8_R3 internals, world settings, of which the plugin uses the game modes. */
package net.minecraft.server.v1_8_R3;

public class WorldSettings {

	public enum EnumGamemode {
		NOT_SET, SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
	}
}
