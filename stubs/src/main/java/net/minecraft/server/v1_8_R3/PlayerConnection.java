/* Stand-in for the server: the v1_8_R3 internals, a player's connection; packets sent on it go out through the channel. */
package net.minecraft.server.v1_8_R3;

public class PlayerConnection {

	public final NetworkManager networkManager;

	public PlayerConnection(NetworkManager networkManager) {
		this.networkManager = networkManager;
	}

	public void sendPacket(Packet packet) {
		// Writes straight to the channel; the real method hands the packet to the NetworkManager.
		networkManager.channel.writeAndFlush(packet);
	}
}
