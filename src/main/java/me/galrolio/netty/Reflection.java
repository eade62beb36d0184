/*
 * Reads field values from an object by name or by type, making each field accessible first.
 * PacketInjector uses both forms to walk from a player to their netty Channel.
 */
package me.galrolio.netty;

import java.lang.reflect.Field;

/**
 * Reflection helpers for the server internals, whose fields differ in name and access between
 * server versions.
 */
public class Reflection {

	/**
	 * getDeclaredField finds only fields declared on the instance's own class. Packet fields are not
	 * public, so the field is made accessible first.
	 */
	public static Object getFieldValue(Object instance, String name) throws Exception {
		Field field = instance.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(instance);
	}

	/**
	 * Returns the value of the first field declared on the instance's class whose type is the given
	 * one, for fields whose name changes between versions. Null when there is none.
	 */
	public static Object getFieldValue(Object instance, Class<?> type) throws Exception {
		for (Field field : instance.getClass().getDeclaredFields()) {
			// isAssignableFrom also accepts fields declared with a subtype of the requested type.
			// The first match in getDeclaredFields order wins, and Java does not specify that
			// order.
			if (type.isAssignableFrom(field.getType())) {
				field.setAccessible(true);
				return field.get(instance);
			}
		}
		return null;
	}
}
