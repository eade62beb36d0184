/* Stand-in for the server: the v1_8_R3 internals, the spawn of a player entity: a id, b UUID, c d e position in 32nds of a block, f g yaw
 * and pitch, h item in hand, i metadata. */
package net.minecraft.server.v1_8_R3;

import java.util.UUID;

public class PacketPlayOutNamedEntitySpawn implements Packet {

	/**
	 * Public here; the real fields are private.
	 */
	public int a;
	public UUID b;
	public int c, d, e;
	public byte f, g;
	public int h;
	public DataWatcher i;
}
