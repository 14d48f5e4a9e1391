/*
 * Ensures each joining player has a stats row holding their current name by passing them to the
 * shared static SQLUtils.
 */
package be.talvatro.turfwars.listener;

import be.talvatro.turfwars.core.TurfWars;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerListener implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        TurfWars.sqlUtils.initStats(event.getPlayer());
    }
}
