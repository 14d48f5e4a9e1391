/*
 * Plugin entry point that loads config.yml, copying the bundled default the first time, and starts
 * a repeating task that reconnects to MySQL and makes sure the TurfWarsStats table exists. It also
 * hooks a Vault economy if one is registered. The reconnect task sets the shared connected flag,
 * and each stat getter returns 0 or false while that flag is false instead of querying through
 * sqlUtils. Money comes from MySQL or Vault according to the money-system setting. The API object
 * is created last, so getAPI returns null until onEnable has finished.
 */
package be.talvatro.turfwars.core;

import be.talvatro.turfwars.TurfWarsAPI;
import be.talvatro.turfwars.listener.PlayerListener;
import be.talvatro.turfwars.util.CustomConfiguration;
import be.talvatro.turfwars.util.FileUtils;
import be.talvatro.turfwars.util.SQLUtils;
import be.talvatro.turfwars.util.mysql.MySQLConnection;
import be.talvatro.turfwars.util.mysql.Table;

import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main Class of TurfWars.
 * 
 */
public class TurfWars extends JavaPlugin {

    // API
    private static TurfWarsAPI api;

    /**
     * Order matters: loadConfig must run before startMySQLRunnable because the task reads its
     * MySQL settings from config. The timer only schedules the first connection, so connected is
     * still false when this method returns.
     */
    public void onEnable() {
        log = getLogger();
        log("-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");
        log("");
        loadConfig();
        log("");
        startMySQLRunnable();
        log("Trying to set up Economy...");
        if (setupEconomy())
            log("Vault loaded and hooked.");
        else
            log("Vault not loaded, if you're using vault for money, it's important, install it, else, it doesn't matter.");
        log("");
        Bukkit.getPluginManager().registerEvents(new PlayerListener(), this);
        log("-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");

        api = new TurfWarsAPI(this);
    }

    /**
     * Prints to standard output with a fixed prefix rather than through the log Logger field; o
     * must be non-null because toString is called on it.
     */
    private void log(Object o) {
        System.out.println("TurfWars Add-on -> " + o.toString());
    }

    private void loadConfig() {
        log("Loading configuration...");
        file = new File(getDataFolder(), "config.yml");
        if (!file.exists()) {
            // The parent folder is created before copying because the plugin data folder may not
            // exist on first start.
            file.getParentFile().mkdirs();
            FileUtils.copy(getResource("config.yml"), file);
            log("Config file doesn't exist yet.");
            log("Creating Config File and loading it.");
        }
        config = CustomConfiguration.loadConfiguration(file);
        // Only the first letter counts after lower-casing: "MySQL" or "m" gives MYSQL, while
        // "Vault" or any other value gives VAULT.
        moneySystem = config.getString("money-system").toLowerCase().startsWith("m") ? MoneySystem.MYSQL : MoneySystem.VAULT;
    }

    private void startMySQLRunnable() {
        // sqlUtils is set before the timer so the static reference exists as soon as the plugin
        // enables; it reads plugin.table, which only the timer fills.
        sqlUtils = new SQLUtils(this);
        // Period is 24000 ticks, which is 20 minutes at 20 ticks per second. Each run opens a
        // fresh connection, replaces co and table, then closes the old connection.
        Bukkit.getScheduler().runTaskTimer(this, new Runnable() {
            @Override
            public void run() {
                try {
                    String hostname = getInfo("hostname");
                    String username = getInfo("username");
                    String password = getInfo("password");
                    String port = getInfo("port");
                    String database = getInfo("database");

                    sql = new MySQLConnection(hostname, port, database, username, password);
                    Connection old = co;
                    co = sql.getConnection();
                    Bukkit.getLogger().info("");

                    Bukkit.getConsoleSender().sendMessage("§b§lTurf Wars >>> Successfully connected to MySQL server!");
                    Bukkit.getLogger().info("");
                    // IF NOT EXISTS lets this run on every reconnect without error once the table
                    // exists.
                    PreparedStatement createTable = co.prepareStatement(
                            "CREATE TABLE IF NOT EXISTS TurfWarsStats(id INTEGER not NULL AUTO_INCREMENT, uuid VARCHAR(255), username VARCHAR(255), kills INTEGER DEFAULT 0 not NULL, money INTEGER DEFAULT 0 not NULL, infiltratorUnlocked INTEGER DEFAULT 0 not NULL, shredderUnlocked INTEGER DEFAULT 0 not NULL, PRIMARY KEY ( id ))");
                    createTable.executeUpdate();
                    createTable.close();
                    // table is rebound to the new connection before the old connection is closed.
                    table = new Table(co, "TurfWarsStats");
                    if (old != null)
                        old.close();
                    DatabaseMetaData md = co.getMetaData();

                    // The CREATE statement above has no wins or losses columns, so these metadata
                    // checks add each one only when missing: tables are upgraded on the first run
                    // and left alone afterwards.
                    ResultSet rs = md.getColumns(null, null, "TurfWarsStats", "wins");
                    if (!rs.next()) {
                        // Column wins does not exist. Creating it...
                        PreparedStatement statement = co
                                .prepareStatement("ALTER TABLE TurfWarsStats ADD wins INTEGER DEFAULT 0 NOT NULL");
                        statement.executeUpdate();
                        statement.close();
                    }
                    rs.close();

                    ResultSet rs2 = md.getColumns(null, null, "TurfWarsStats", "losses");
                    if (!rs2.next()) {
                        // Column losses does not exist. Creating it...
                        PreparedStatement statement = co
                                .prepareStatement("ALTER TABLE TurfWarsStats ADD losses INTEGER DEFAULT 0 NOT NULL");
                        statement.executeUpdate();
                        statement.close();
                    }
                    rs2.close();

                    // connected is only assigned after every step above succeeds; if anything
                    // throws, the catch below leaves it at its previous value.
                    try {
                        connected = !co.isClosed();
                    } catch (SQLException e) {
                        connected = false;
                    }
                } catch (Exception e) {
                    log("");
                    log("Could not connect to MySQL server!");
                    log("");
                    log("Error:");
                    e.printStackTrace();
                    log("");
                }
            }
        }, 0, 24000);
        log("");
    }

    /**
     * Reads keys under the MySQL section, for example getInfo("port") reads MySQL.port, and hands
     * them to MySQLConnection as strings.
     */
    private String getInfo(String key) {
        return config.getString("MySQL." + key);
    }

    /**
     * Kills, wins, losses and kit unlocks all return 0 or false while disconnected, so callers
     * cannot tell a player with no stats from an unavailable database.
     */
    public int getKills(UUID uuid) {
        if (connected)
            return sqlUtils.getTotalKills(uuid);
        return 0;
    }
    
    public int getWins(UUID uuid) {
        if (connected)
            return sqlUtils.getWins(uuid);
        return 0;
    }

    public int getLosses(UUID uuid) {
        if (connected)
            return sqlUtils.getLosses(uuid);
        return 0;
    }

    /**
     * With VAULT, or with MYSQL while disconnected, the balance is taken from the Vault economy,
     * or is 0 when Vault is missing.
     */
    public double getMoney(UUID uuid) {
        // Example: with money-system mysql and connected true, the integer money column is widened
        // to double; with money-system vault the database is never consulted.
        if (moneySystem == MoneySystem.MYSQL && connected)
            return sqlUtils.getMoney(uuid);
        if (moneySystem != MoneySystem.VAULT && connected)
            return 0;
        return economy == null ? 0 : economy.getBalance(Bukkit.getOfflinePlayer(uuid));
    }

    public boolean hasInfiltratorKit(UUID uuid) {
        if (connected)
            return sqlUtils.hasUnlockedInfiltrator(uuid);
        return false;
    }

    public boolean hasShredderKit(UUID uuid) {
        if (connected)
            return sqlUtils.hasUnlockedShredder(uuid);
        return false;
    }

    /**
     * Returns the TurfWars API.
     * 
     * @return the TurfWars API.
     */
    public static TurfWarsAPI getAPI() {
        return api;
    }

    /**
     * Returns false when no Economy provider is registered, which leaves economy null and makes
     * getMoney fall back to 0.
     */
    private boolean setupEconomy() {
        RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager()
                .getRegistration(Economy.class);
        if (economyProvider != null) {
            economy = economyProvider.getProvider();
        }

        return (economy != null);
    }

    /**
     * Written only by the reconnect task and read by each stat getter before it touches the
     * database.
     */
    private boolean connected;
    private MoneySystem moneySystem;
    public Connection co;
    public Table table;
    private MySQLConnection sql;
    public Logger log;
    /**
     * Static so PlayerListener can reach it without a plugin reference.
     */
    public static SQLUtils sqlUtils;
    public Economy economy;
    public static CustomConfiguration config;
    public static File file;

    private enum MoneySystem {
        MYSQL, VAULT;
    }

}
