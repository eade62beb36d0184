/* Stand-in for the server: the v1_8_R3 internals, a change to the tab list: a the action, b the entries. */
package net.minecraft.server.v1_8_R3;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

public class PacketPlayOutPlayerInfo implements Packet {

	/**
	 * Public here; the real fields a and b are private.
	 */
	public EnumPlayerInfoAction a;
	public List<PlayerInfoData> b = new ArrayList<>();

	public enum EnumPlayerInfoAction {
		ADD_PLAYER, UPDATE_GAME_MODE, UPDATE_LATENCY, UPDATE_DISPLAY_NAME, REMOVE_PLAYER
	}

	public class PlayerInfoData {

		public final GameProfile profile;
		public final int ping;
		public final WorldSettings.EnumGamemode gamemode;
		public final IChatBaseComponent displayName;

		public PlayerInfoData(GameProfile profile, int ping, WorldSettings.EnumGamemode gamemode, IChatBaseComponent displayName) {
			this.profile = profile;
			this.ping = ping;
			this.gamemode = gamemode;
			this.displayName = displayName;
		}
	}
}
