/* Stand-in for the server: the v1_8_R3 internals, the server's player entity, with its ping and connection. */
package net.minecraft.server.v1_8_R3;

public class EntityPlayer {

	public int ping;
	/**
	 * Set at creation here; the real field is only set at login.
	 */
	public PlayerConnection playerConnection = new PlayerConnection(new NetworkManager());
}
