// Stand-in for the Bukkit API, which cannot be had here: a service registered with the server.
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> {
    private final T _PROVIDER;

    public RegisteredServiceProvider(T provider) {
        _PROVIDER = provider;
    }

    public T getProvider() {
        return _PROVIDER;
    }
}
