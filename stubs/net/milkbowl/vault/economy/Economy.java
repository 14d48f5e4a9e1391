// Stand-in for Vault's economy API (not served by any registry here): only what this project calls.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {

    /**
     * Unlike Vault's Economy, this has one method, so lambdas fit.
     */
    double getBalance(OfflinePlayer player);
}
