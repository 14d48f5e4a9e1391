// Stand-in for the Bukkit server API (not served by any registry here): only what this project calls.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;

public interface Player extends OfflinePlayer {

    String getName();
}
