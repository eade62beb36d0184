/*
 * Adds and removes a per-player PacketHandler in the player's netty channel pipeline under the
 * name PacketInjector. addPlayer and removePlayer both find the channel through getChannel and
 * first check the pipeline for that name, so repeating either call does nothing more. Any error,
 * including a field missing in getChannel, is printed and not passed on.
 */
package me.galrolio.netty;

import io.netty.channel.Channel;

import org.bukkit.entity.Player;

/**
 * Puts a PacketHandler into each player's netty pipeline, just before the server's own
 * packet_handler, so it reads every incoming packet before the server does.
 */
public class PacketInjector {

	public void addPlayer(Player p) {
		try {
			Channel channel = getChannel(p);
			// A player who already has a handler gets no second one.
			if (channel.pipeline().get("PacketInjector") == null) {
				// addBefore needs a handler named packet_handler already in the pipeline; if there
				// is none, netty throws, and the catch below prints it.
				channel.pipeline().addBefore("packet_handler", "PacketInjector", new PacketHandler(p));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void removePlayer(Player p) {
		try {
			Channel channel = getChannel(p);
			if (channel.pipeline().get("PacketInjector") != null) {
				channel.pipeline().remove("PacketInjector");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works through reflection so one class serves every server version: the player's handle, its
	 * playerConnection, that connection's networkManager, and on it the field of type Channel.
	 */
	private Channel getChannel(Player p) throws Exception {
		Object entityPlayer = p.getClass().getMethod("getHandle").invoke(p);
		Object playerConnection = Reflection.getFieldValue(entityPlayer, "playerConnection");
		Object networkManager = Reflection.getFieldValue(playerConnection, "networkManager");
		return (Channel) Reflection.getFieldValue(networkManager, Channel.class);
	}
}
