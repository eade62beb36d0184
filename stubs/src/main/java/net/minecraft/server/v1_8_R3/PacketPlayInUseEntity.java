/* Stand-in for the server: the v1_8_R3 internals, a client's use of an entity: a its id, action what it did. */
package net.minecraft.server.v1_8_R3;

public class PacketPlayInUseEntity implements Packet {

	private int a;
	private EnumEntityUseAction action;

	public PacketPlayInUseEntity(int a, EnumEntityUseAction action) {
		this.a = a;
		this.action = action;
	}

	public enum EnumEntityUseAction {
		INTERACT, ATTACK, INTERACT_AT
	}
}
