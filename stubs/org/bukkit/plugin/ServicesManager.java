// Stand-in for the Bukkit server API (not served by any registry here): only what this project calls.
package org.bukkit.plugin;

public interface ServicesManager {

    <T> void register(Class<T> service, T provider);

    /** Returns the provider registered for the service, or null when there is none. */
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
