/* Stand-in for the server: the v1_8_R3 internals, a client's command: a which one. */
package net.minecraft.server.v1_8_R3;

public class PacketPlayInClientCommand implements Packet {

	private EnumClientCommand a;

	public PacketPlayInClientCommand(EnumClientCommand a) {
		this.a = a;
	}

	public enum EnumClientCommand {
		PERFORM_RESPAWN, REQUEST_STATS, OPEN_INVENTORY_ACHIEVEMENT
	}
}
