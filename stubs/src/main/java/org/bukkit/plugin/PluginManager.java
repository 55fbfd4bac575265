// Stand-in for the Bukkit server API (not the real API): calls each listener method marked @EventHandler
// whose parameter accepts the event.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(Map.entry(listener, method));
            }
        }
    }

    public List<Listener> getListeners() {
        return handlers.stream().map(Map.Entry::getKey).distinct().toList();
    }

    public void callEvent(Event event) {
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    // The handler's exception goes to the caller here, unlike Bukkit, which logs
                    // it and passes the event on to the remaining listeners.
                    throw new RuntimeException("Could not pass " + event.getClass().getSimpleName() + " to " + handler.getKey(), e.getCause());
                }
            }
        }
    }
}
