/* Stand-in for the server: number conversions of the API. */
package org.bukkit.util;

public final class NumberConversions {

	public static int floor(double num) {
		return (int) Math.floor(num);
	}

	/** A number as float; anything else, a number in a string included, gives 0. */
	public static float toFloat(Object object) {
		// Bukkit instead parses the string, so "1.5" gives 1.5 there.
		return object instanceof Number ? ((Number) object).floatValue() : 0;
	}
}
