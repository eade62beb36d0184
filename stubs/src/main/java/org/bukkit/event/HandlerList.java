/* Stand-in for the server: the key under which the plugin manager keeps an event class's handlers. */
package org.bukkit.event;

/**
 * Holds no listeners here, while Bukkit's HandlerList keeps the registered ones.
 */
public class HandlerList {
}
