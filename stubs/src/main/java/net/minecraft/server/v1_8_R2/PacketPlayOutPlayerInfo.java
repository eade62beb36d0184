/* Stand-in for the server, compile-only: the v1_8_R2 internals that the plugin names; only v1_8_R3 runs. */
package net.minecraft.server.v1_8_R2;

import com.mojang.authlib.GameProfile;

public class PacketPlayOutPlayerInfo {

	public enum EnumPlayerInfoAction {
		ADD_PLAYER, REMOVE_PLAYER
	}

	public class PlayerInfoData {

		/**
		 * Keeps none of its arguments, unlike the real entry.
		 */
		public PlayerInfoData(GameProfile profile, int ping, WorldSettings.EnumGamemode gamemode, IChatBaseComponent name) {
		}
	}
}
