/* Stand-in for the server: registers @EventHandler methods under their event's handler list and calls
 * them in priority order. */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

public class PluginManager {

	private final Map<HandlerList, List<RegisteredListener>> handlers = new ConcurrentHashMap<>();

	/**
	 * The plugin argument is ignored, unlike Bukkit, which throws IllegalPluginAccessException for
	 * a plugin that is not enabled.
	 */
	public synchronized void registerEvents(Listener listener, Plugin plugin) {
		// Only methods declared on the listener's own class, unlike Bukkit, which also registers
		// inherited public handlers.
		for (Method method : listener.getClass().getDeclaredMethods()) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if (handler == null || method.getParameterTypes().length != 1) continue;
			Class<?> type = method.getParameterTypes()[0];
			HandlerList list;
			try {
				// Found on the class or the nearest superclass that declares it, as Bukkit does.
				list = (HandlerList) type.getMethod("getHandlerList").invoke(null);
			} catch (ReflectiveOperationException e) {
				throw new IllegalPluginAccessException("No static getHandlerList method for " + type.getName());
			}
			method.setAccessible(true);
			List<RegisteredListener> registered = new ArrayList<>(handlers.getOrDefault(list, new ArrayList<>()));
			registered.add(new RegisteredListener(listener, method, type, handler));
			registered.sort(Comparator.comparing(r -> r.handler.priority()));
			handlers.put(list, registered);
		}
	}

	/**
	 * No thread check here, unlike Bukkit, which throws IllegalStateException for an asynchronous
	 * event fired on the main thread.
	 */
	public void callEvent(Event event) {
		for (RegisteredListener r : handlers.getOrDefault(event.getHandlers(), new ArrayList<>())) {
			if (!r.type.isInstance(event)) continue;
			if (r.handler.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) continue;
			try {
				r.method.invoke(r.listener, event);
			} catch (InvocationTargetException e) {
				System.err.println("Could not pass event " + event.getClass().getSimpleName() + " to " + r.listener.getClass().getName());
				e.getCause().printStackTrace();
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static class RegisteredListener {
		final Listener listener;
		final Method method;
		final Class<?> type;
		final EventHandler handler;

		RegisteredListener(Listener listener, Method method, Class<?> type, EventHandler handler) {
			this.listener = listener;
			this.method = method;
			this.type = type;
			this.handler = handler;
		}
	}
}
