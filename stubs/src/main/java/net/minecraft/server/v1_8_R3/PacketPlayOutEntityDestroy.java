/* Stand-in for the server: the v1_8_R3 internals, the removal of entities by id. */
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutEntityDestroy implements Packet {

	/**
	 * Public here; the real field is private.
	 */
	public int[] a;

	public PacketPlayOutEntityDestroy(int... ids) {
		this.a = ids;
	}
}
