// Stand-in for the Bukkit server API (not served by any registry here): only what this project calls.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {

    /** Keeps each method of the listener that is marked @EventHandler. */
    void registerEvents(Listener listener, Plugin plugin);

    /** Calls each kept handler whose parameter takes this event. */
    void callEvent(Object event);
}
