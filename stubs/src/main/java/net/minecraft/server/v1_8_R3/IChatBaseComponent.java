/* Stand-in for the server: the v1_8_R3 internals, a chat text. */
package net.minecraft.server.v1_8_R3;

/**
 * A class with one text here; the real one is an interface.
 */
public class IChatBaseComponent {

	public final String text;

	public IChatBaseComponent(String text) {
		this.text = text;
	}
}
