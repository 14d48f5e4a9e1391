// Stand-in for the Bukkit server API (not served by any registry here): only what this project calls.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {

    /**
     * Unlike Bukkit's, this has one method, so a lambda fits.
     */
    UUID getUniqueId();
}
