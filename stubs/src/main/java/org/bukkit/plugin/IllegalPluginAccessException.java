/* Stand-in for the server: thrown when a plugin does what its state does not allow. */
package org.bukkit.plugin;

public class IllegalPluginAccessException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public IllegalPluginAccessException(String message) {
		super(message);
	}
}
