/* Stand-in for Bukkit's services manager: one provider for each service class. */
package org.bukkit.craftbukkit.v1_11_R1;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;

public class CraftServicesManager implements ServicesManager {
    private final Map<Class<?>, Object> providers = new HashMap<>();

    @Override
    public <T> void register(Class<T> service, T provider) {
        // Replaces any earlier provider; Bukkit keeps all of them and picks by priority.
        providers.put(service, provider);
    }

    @Override
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return providers.containsKey(service) ? new RegisteredServiceProvider<>(service.cast(providers.get(service))) : null;
    }
}
