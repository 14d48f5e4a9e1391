// Stand-in for the Bukkit server API (not served by any registry here): only what this project calls.
package org.bukkit;

import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    ServicesManager getServicesManager();

    Logger getLogger();

    ConsoleCommandSender getConsoleSender();

    OfflinePlayer getOfflinePlayer(UUID id);
}
