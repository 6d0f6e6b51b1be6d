/* Stand-in for the Bukkit API's ServicesManager: providers of a service, by its class. */
package org.bukkit.plugin;

public interface ServicesManager {
    <T> void register(Class<T> service, T provider);

    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
