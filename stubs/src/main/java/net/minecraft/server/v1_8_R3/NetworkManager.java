/* Stand-in for the server: the v1_8_R3 internals, the server's handler at the end of a player's channel, named packet_handler. The channel
 * is an embedded one: the host side writes incoming packets into it and reads what was sent out. */
package net.minecraft.server.v1_8_R3;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.embedded.EmbeddedChannel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkManager extends SimpleChannelInboundHandler<Packet> {

	public Channel channel = new EmbeddedChannel();
	/** The incoming packets that reached the server. */
	public final List<Packet> received = new CopyOnWriteArrayList<>();

	public NetworkManager() {
		channel.pipeline().addLast("packet_handler", this);
	}

	@Override
	protected void channelRead0(ChannelHandlerContext context, Packet packet) {
		// Only records the packet; the real handler passes it to the connection's listener.
		received.add(packet);
	}
}
