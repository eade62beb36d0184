/* Stand-in for the server: the v1_8_R3 internals, the type of every packet. */
package net.minecraft.server.v1_8_R3;

/**
 * Declares nothing; the real interface has methods to read, write and handle a packet.
 */
public interface Packet {
}
