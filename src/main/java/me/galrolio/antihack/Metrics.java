/*
 * Stand-in for the usage-statistics client, which reported the plugin's use to an outside
 * statistics service that can't be had here. It sends nothing.
 */
package me.galrolio.antihack;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

public class Metrics {

	/**
	 * This constructor never throws the declared IOException, but callers must still catch or
	 * declare it.
	 */
	public Metrics(Plugin plugin) throws IOException {
	}

	public void start() {
	}
}
