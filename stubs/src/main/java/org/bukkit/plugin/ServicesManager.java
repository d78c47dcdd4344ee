// Stand-in for the Bukkit API, which cannot be had here: the services registered with the server, by type.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager {
    private final Map<Class<?>, RegisteredServiceProvider<?>> _PROVIDERS = new HashMap<>();

    public <T> void register(Class<T> service, T provider) {
        _PROVIDERS.put(service, new RegisteredServiceProvider<>(provider));
    }

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) _PROVIDERS.get(service);
    }
}
