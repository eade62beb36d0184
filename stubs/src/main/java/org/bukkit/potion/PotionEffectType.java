/* Stand-in for the server: the potion effect types that the plugin asks about. */
package org.bukkit.potion;

public class PotionEffectType {

	public static final PotionEffectType JUMP = new PotionEffectType("JUMP");

	private final String name;

	public PotionEffectType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
