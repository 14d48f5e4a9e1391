package be.talvatro.turfwars;

import be.talvatro.turfwars.core.TurfWars;

import java.util.UUID;

/**
 * TurfWars API Class.
 * 
 */
public class TurfWarsAPI {

    /**
     * Every getter delegates to this plugin instance. Stats and kit flags read 0 or false whenever
     * the MySQL connection is not up.
     */
    private TurfWars core;

    /**
     * API constructor.
     * 
     * @param core
     *            the TurfWars plugin instance
     */
    public TurfWarsAPI(TurfWars core) {
        this.core = core;
    }

    /**
     * Returns the amount of Money for the player.
     * 
     * @param playerId
     *            id of player
     * @return amount of money
     */
    public double getMoney(UUID playerId) {
        // Comes from MySQL or from Vault, depending on the money-system setting. MySQL stores
        // whole numbers, which are widened to double here.
        return core.getMoney(playerId);
    }

    /**
     * Returns amount of kills for the player.
     * 
     * @param playerId
     *            id of player
     * @return amount of kills
     */
    public int getKills(UUID playerId) {
        return core.getKills(playerId);
    }

    /**
     * Returns amount of losses for the player.
     * 
     * @param playerId
     *            id of player
     * @return amount of losses
     */
    public int getLosses(UUID playerId) {
        return core.getLosses(playerId);
    }

    /**
     * Returns amount of wins for the player.
     * 
     * @param playerId
     *            id of player
     * @return amount of wins
     */
    public int getWins(UUID playerId) {
        return core.getWins(playerId);
    }

    /**
     * Returns whether or not the player has bought the infiltrator kit.
     * 
     * @return if the player has bought the infiltrator kit
     */
    public boolean hasUnlockedInfiltrator(UUID playerId) {
        // Reads false both when the kit is locked and when the database is not connected.
        return core.hasInfiltratorKit(playerId);
    }

    /**
     * Returns whether or not the player has bought the shredder kit.
     * 
     * @return if the player has bought the shredder kit.
     */
    public boolean hasUnlockedShredder(UUID playerId) {
        return core.hasShredderKit(playerId);
    }
}
