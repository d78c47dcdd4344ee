// Stand-in for the Bukkit API, which cannot be had here: the loaded plugins, and the listeners that events are passed to.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private record Handler(Listener listener, Method method) {
    }

    private final Map<String, Plugin> _PLUGINS = new HashMap<>();
    private final List<Handler> _HANDLERS = new ArrayList<>();

    public Plugin getPlugin(String name) {
        return _PLUGINS.get(name);
    }

    public void addPlugin(Plugin plugin) {
        _PLUGINS.put(plugin.getName(), plugin);
    }

    // each @EventHandler method takes the events of its parameter's type
    public void registerEvents(Listener listener, Plugin plugin) {
        // Public methods only; Bukkit also registers non-public handler methods.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                _HANDLERS.add(new Handler(listener, method));
            }
        }
    }

    // a handler that throws is reported, and the others still get the event
    public void callEvent(Event event) {
        // Registration order; Bukkit orders handlers by EventPriority.
        for (Handler handler : _HANDLERS) {
            if (!handler.method().getParameterTypes()[0].isInstance(event)) continue;
            if (event.isCancelled() && handler.method().getAnnotation(EventHandler.class).ignoreCancelled()) continue;
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException e) {
                Bukkit.getServer().print("[Server] Could not pass " + event.getClass().getSimpleName() + ": " + e.getCause());
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
