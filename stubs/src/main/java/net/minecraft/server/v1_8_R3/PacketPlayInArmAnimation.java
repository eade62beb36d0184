/* Stand-in for the server: the v1_8_R3 internals, a client's arm swing. */
package net.minecraft.server.v1_8_R3;

public class PacketPlayInArmAnimation implements Packet {
}
