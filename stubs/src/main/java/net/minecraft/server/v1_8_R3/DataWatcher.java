/* Stand-in for the server: the v1_8_R3 internals, an entity's metadata by index. */
package net.minecraft.server.v1_8_R3;

import java.util.HashMap;
import java.util.Map;

public class DataWatcher {

	public final Map<Integer, Object> values = new HashMap<>();

	public DataWatcher(Object entity) {
	}

	public void a(int index, Object value) {
		// Overwrites a repeated index; the real DataWatcher throws on a duplicate.
		values.put(index, value);
	}
}
