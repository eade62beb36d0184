/*
 * Punishments the manager can apply to a flagged player: kick or ban.
 */
package me.galrolio.Manager;

public enum Action {
	KICK, BAN
}
