/* Stand-in for the server: the server console as a sender. */
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
