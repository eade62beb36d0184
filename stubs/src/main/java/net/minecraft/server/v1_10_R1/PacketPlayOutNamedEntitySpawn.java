/* Stand-in for the server, compile-only: the v1_10_R1 internals that the plugin names; only v1_8_R3 runs. */
package net.minecraft.server.v1_10_R1;

public class PacketPlayOutNamedEntitySpawn {
}
