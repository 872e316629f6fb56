// Stand-in for the Bukkit API: registers listeners and passes events to their handlers.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private final Map<Method, Listener> handlers = new LinkedHashMap<>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.put(method, listener);
			}
		}
	}

	/** Calls each handler whose parameter takes the event, unless it ignores a cancelled one; a handler's failure is printed, as a server logs it. */
	public void callEvent(Event event) {
		handlers.forEach((method, listener) -> {
			if (method.getParameterTypes()[0].isInstance(event) && !(method.getAnnotation(EventHandler.class).ignoreCancelled()
					&& event instanceof BlockPlaceEvent && ((BlockPlaceEvent) event).isCancelled())) {
				try {
					method.invoke(listener, event);
				} catch (ReflectiveOperationException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
