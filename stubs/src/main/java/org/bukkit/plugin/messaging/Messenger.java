/* Stand-in for the server: the plugin message channels that each plugin registered to send on. */
package org.bukkit.plugin.messaging;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.plugin.Plugin;

public class Messenger {

	private final Set<String> outgoing = ConcurrentHashMap.newKeySet();

	/**
	 * Any channel name is accepted, unlike Bukkit, which rejects invalid or reserved channels.
	 */
	public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
		outgoing.add(plugin.getName() + "/" + channel);
	}

	public boolean isOutgoingChannelRegistered(Plugin plugin, String channel) {
		return outgoing.contains(plugin.getName() + "/" + channel);
	}
}
