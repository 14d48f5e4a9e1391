/*
 * Creates and reads per-player rows in TurfWarsStats through the plugin's current table, matching
 * each player by UUID string. initStats runs on join to create a row or refresh the stored
 * username. Each getter selects the player's row, moves to its first result and reads one column,
 * returning 0 or false when the query or the read fails.
 */
package be.talvatro.turfwars.util;

import be.talvatro.turfwars.core.TurfWars;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * Util Class to manage some MySQL functions.
 * 
 */
public class SQLUtils {

    private TurfWars plugin;

    public SQLUtils(TurfWars plugin) {
        this.plugin = plugin;
    }

    public void initStats(Player p) {
        try {
            plugin.log.info("Turf Wars >>> Checking stats existence for player " + p.getName());
            // The first select only tests whether a row exists. The insert sets uuid alone and a
            // separate update writes the username, so a row can be left with a null username if
            // that update fails.
            if (!plugin.table.select().where("uuid", p.getUniqueId().toString()).execute().next()) {
                plugin.log.info("Turf Wars >>> No stats found for player " + p.getName() + ". Initialising player stats...");
                plugin.table.insert().insert("uuid").value(p.getUniqueId().toString()).execute();
                plugin.table.update().set("username", p.getName()).where("uuid", p.getUniqueId().toString()).execute();
                plugin.log.info("Turf Wars >>> Stats for player " + p.getName() + " successfully initialized.");
            }
            else {
                ResultSet res = plugin.table.select().where("uuid", p.getUniqueId().toString()).execute();
                res.first();
                String username = res.getString("username");
                // A null username is overwritten as well as a changed one, for example after a
                // player renames or for a row left by a failed earlier update.
                if (username != null) {
                    if (!username.equals(p.getName())) {
                        plugin.table.update().set("username", p.getName()).where("uuid", p.getUniqueId().toString()).execute();
                    }
                } else
                    plugin.table.update().set("username", p.getName()).where("uuid", p.getUniqueId().toString()).execute();
            }
        } catch (Exception e) {
            // Any exception, SQL or otherwise, is logged and swallowed here, so a database problem
            // does not propagate out of the join event.
            plugin.log.severe("Could not initialize stats for player " + p.getName() + ". MySQL Error");
            e.printStackTrace();
        }
    }

    public int getTotalKills(UUID playerId) {
        try (ResultSet res = plugin.table.select().where("uuid", playerId.toString()).execute()) {
            // The result of first() is ignored; when no row matches, reading the column throws
            // SQLException and the catch returns 0.
            res.first();
            return res.getInt("kills");
        } catch (SQLException e) {
            plugin.log.severe("Turf Wars >>> Error during getting kills amount for player " + playerId);
            return 0;
        }
    }
    
    public int getWins(UUID playerId) {
        try (ResultSet res = plugin.table.select().where("uuid", playerId.toString()).execute()) {
            res.first();
            return res.getInt("wins");
        } catch (SQLException e) {
            plugin.log.severe("Turf Wars >>> Error during getting wins amount for player " + playerId);
            return 0;
        }
    }

    public int getLosses(UUID playerId) {
        try (ResultSet res = plugin.table.select().where("uuid", playerId.toString()).execute()) {
            res.first();
            return res.getInt("losses");
        } catch (SQLException e) {
            plugin.log.severe("Turf Wars >>> Error during getting losses amount for player " + playerId);
            return 0;
        }
    }

    public boolean hasUnlockedShredder(UUID id) {
        try (ResultSet res = plugin.table.select().where("uuid", id.toString()).execute()) {
            res.first();
            // getBoolean reads the INTEGER column, so 0 reads as false and 1 as true.
            return res.getBoolean("shredderUnlocked");
        } catch (SQLException e) {
            return false;
        }
    }

    public boolean hasUnlockedInfiltrator(UUID id) {
        try (ResultSet res = plugin.table.select().where("uuid", id.toString()).execute()) {
            res.first();
            return res.getBoolean("infiltratorUnlocked");
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * Returns the integer money column; TurfWars.getMoney widens it to double.
     */
    public int getMoney(UUID uuid) {
        try (ResultSet res = plugin.table.select().where("uuid", uuid.toString()).execute()) {
            res.first();
            return res.getInt("money");
        } catch (SQLException e) {
            plugin.log.severe("Turf Wars >>> Error during getting money amount for player with id " + uuid);
            return 0;
        }
    }

}
