/*
 * Tests the plug-in end to end by enabling it in StandInServer on a temporary folder, driving
 * scheduler ticks and player joins, and then checking the TurfWarsStats table through a JDBC
 * connection of the test's own. setUp drops that table, so in each test the plug-in has to create
 * it again. start() writes a config.yml before enabling, for tests that need other settings than
 * the shipped file. The tests expect the table and the stats to be ready only after the first
 * tick, so they tick before joining or reading.
 */
package be.talvatro.turfwars;

import static org.junit.Assert.*;

import be.talvatro.turfwars.core.TurfWars;
import be.talvatro.turfwars.util.CustomConfiguration;

import com.mysql.cj.jdbc.JdbcConnection;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/**
 * Runs the plug-in in the stand-in server against the MariaDB database turfwars_test, which .ci/run
 * prepares with the user turfwars.
 */
public class TurfWarsTest {

    /**
     * Each test gets a fresh root folder, so a config.yml written by one test never reaches the
     * next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * This is the same UUID that StandInServer.join("Alice") gives its player, so rows written on
     * join can be found by it.
     */
    private final UUID alice = StandInServer.uuid("Alice");
    private StandInServer server;
    private Connection db;

    @Before
    public void setUp() throws SQLException {
        // This connection is separate from the plug-in's and is used to seed and inspect rows
        // directly.
        db = DriverManager.getConnection("jdbc:mysql://localhost:3306/turfwars_test", "turfwars", "turfwars");
        sql("DROP TABLE IF EXISTS TurfWarsStats");
        // Each new StandInServer sets itself as Bukkit's server.
        server = new StandInServer();
    }

    @After
    public void tearDown() throws SQLException {
        db.close();
    }

    private void sql(String statement) throws SQLException {
        db.createStatement().executeUpdate(statement);
    }

    /**
     * Gives the first column of the first row, or null when there are no rows.
     */
    private String query(String select) throws SQLException {
        ResultSet res = db.createStatement().executeQuery(select);
        return res.next() ? res.getString(1) : null;
    }

    private File config() {
        return new File(folder.getRoot(), "plugins/TurfWars/config.yml");
    }

    /**
     * Writes config.yml as a server owner would, then enables the plug-in on a new server, with the
     * economy registered as Vault's when one is given.
     */
    private TurfWars start(String password, Economy economy) throws Exception {
        // On a fresh temporary root the plugins/TurfWars folders don't exist yet, and the write
        // below would fail without them.
        config().getParentFile().mkdirs();
        Files.write(config().toPath(), ("money-system: MySQL\nMySQL:\n  hostname: localhost\n  port: 3306\n"
                + "  database: turfwars_test\n  username: turfwars\n  password: " + password + "\n").getBytes());
        // A new server starts with no handlers, tasks or services, so only the plug-in enabled
        // here answers later ticks and joins.
        server = new StandInServer();
        if (economy != null)
            server.register(Economy.class, economy);
        return (TurfWars) server.enable(folder.getRoot());
    }

    @Test
    public void firstStartWritesDefaultConfigAndHandsOutApi() throws Exception {
        // Kept so the test can check that enabling replaces the static API object rather than
        // reusing it.
        TurfWarsAPI before = TurfWars.getAPI();
        server.enable(folder.getRoot());
        assertNotNull(TurfWars.getAPI());
        assertNotSame(before, TurfWars.getAPI());
        byte[] shipped = Files.readAllBytes(new File("src/main/resources/config.yml").toPath());
        // On first start the config is written byte for byte from the shipped resource.
        assertArrayEquals(shipped, Files.readAllBytes(config().toPath()));
    }

    @Test
    public void editedConfigIsKeptAndRead() throws Exception {
        server.enable(folder.getRoot());
        // Switches money to Vault, and the second replace points the database line at
        // turfwars_test.
        String edited = new String(Files.readAllBytes(config().toPath())).replace("money-system: MySQL", "money-system: Vault")
                .replace("database: turfwars", "database: turfwars_test");
        Files.write(config().toPath(), edited.getBytes());
        server = new StandInServer();
        // Economy has one method, so a lambda serves: Alice's balance is 7.5 and everyone else's
        // is 0.
        server.register(Economy.class, player -> player.getUniqueId().equals(alice) ? 7.5 : 0);
        server.enable(folder.getRoot());
        server.tick();
        server.join("Alice");
        // A second enable must not overwrite an existing config.yml.
        assertEquals(edited, new String(Files.readAllBytes(config().toPath())));
        assertEquals("Alice", query("SELECT username FROM TurfWarsStats"));
        // With money-system set to Vault, money comes from the economy and not from the table.
        assertEquals(7.5, TurfWars.getAPI().getMoney(alice), 0);
    }

    @Test
    public void getStringReadsNestedKeysNumbersAndMissingKeys() throws Exception {
        File file = folder.newFile("test.yml");
        Files.write(file.toPath(), "a:\n  b: text\n  port: 3306\nc: 1\n".getBytes());
        CustomConfiguration config = CustomConfiguration.loadConfiguration(file);
        assertEquals("text", config.getString("a.b"));
        // YAML loads 3306 as a number, and getString gives its toString, "3306".
        assertEquals("3306", config.getString("a.port"));
        assertNull(config.getString("a.missing"));
        // c holds 1, which is not a map, so the walk stops and gives null.
        assertNull(config.getString("c.d"));
    }

    @Test
    public void firstTickAddsWinsAndLossesBesideAnotherDatabasesTable() throws Exception {
        // A table of the same name in another database already has wins and losses. The plug-in
        // must still add them here, where they read 0 for a new player.
        sql("CREATE TABLE IF NOT EXISTS turfwars_other.TurfWarsStats (wins INTEGER, losses INTEGER)");
        start("turfwars", null);
        server.tick();
        server.join("Alice");
        assertEquals("0 0", query("SELECT CONCAT(wins, ' ', losses) FROM TurfWarsStats"));
    }

    @Test
    public void joinCreatesOneRowAndKeepsTheUsernameInStep() throws Exception {
        start("turfwars", null);
        server.tick();
        server.join("Alice");
        // A changed name in the row is put back on the next join.
        sql("UPDATE TurfWarsStats SET username = 'OldName'");
        server.join("Alice");
        assertEquals("Alice", query("SELECT username FROM TurfWarsStats WHERE uuid = '" + alice + "'"));
        sql("UPDATE TurfWarsStats SET username = NULL");
        server.join("Alice");
        // A NULL name is restored too, and three joins still leave one row.
        assertEquals("1 Alice", query("SELECT CONCAT(COUNT(*), ' ', MAX(username)) FROM TurfWarsStats"));
    }

    @Test
    public void apiReadsTheRowAndZeroForUnknownPlayers() throws Exception {
        // The economy's 2.5 is ignored here, because the config names MySQL, so money reads the
        // row's 9.
        TurfWars plugin = start("turfwars", player -> 2.5);
        server.tick();
        server.join("Alice");
        JdbcConnection co = (JdbcConnection) plugin.co;
        sql("UPDATE TurfWarsStats SET kills = 4, wins = 3, losses = 2, money = 9, infiltratorUnlocked = 1");
        TurfWarsAPI api = TurfWars.getAPI();
        // The statement count taken before the reads must match afterwards, so the API reads leave
        // no statement open.
        int open = co.getActiveStatementCount();
        assertEquals("4 3 2", api.getKills(alice) + " " + api.getWins(alice) + " " + api.getLosses(alice));
        assertEquals(9, api.getMoney(alice), 0);
        assertTrue(api.hasUnlockedInfiltrator(alice));
        assertFalse(api.hasUnlockedShredder(alice));
        UUID unknown = UUID.randomUUID();
        // A UUID with no row reads 0 and false everywhere.
        assertEquals(0, api.getKills(unknown) + api.getWins(unknown) + api.getLosses(unknown));
        assertEquals(0, api.getMoney(unknown), 0);
        assertFalse(api.hasUnlockedInfiltrator(unknown));
        assertEquals(open, co.getActiveStatementCount());
    }

    @Test
    public void statsReadZeroBeforeTheFirstTickAndWithAWrongPassword() throws Exception {
        start("turfwars", null);
        server.tick();
        server.join("Alice");
        sql("UPDATE TurfWarsStats SET kills = 5, shredderUnlocked = 1");
        // A restart without a tick reads 0 and false, and after the tick the row's kills of 5
        // show.
        start("turfwars", null);
        assertEquals(0, TurfWars.getAPI().getKills(alice));
        assertFalse(TurfWars.getAPI().hasUnlockedShredder(alice));
        assertEquals(0, TurfWars.getAPI().getMoney(alice), 0);
        server.tick();
        assertEquals(5, TurfWars.getAPI().getKills(alice));

        // The plug-in's connect error goes through the console sender, which prints to System.out,
        // so stdout is captured for the tick.
        start("wrong", player -> 2.5);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            server.tick();
        } finally {
            // Restored in finally, so a failing tick still leaves the console intact.
            System.setOut(console);
        }
        assertTrue(out.toString().contains("Could not connect to MySQL server!"));
        assertEquals(0, TurfWars.getAPI().getKills(alice));
        // With no connection, money comes from the registered economy even though the config names
        // MySQL.
        assertEquals(2.5, TurfWars.getAPI().getMoney(alice), 0);
    }

    @Test
    public void deleteWithTwoWheresDeletesOnlyRowsMatchingBoth() throws Exception {
        TurfWars plugin = start("turfwars", null);
        server.tick();
        sql("INSERT INTO TurfWarsStats (username, kills) VALUES ('A', 1), ('A', 2), ('B', 1)");
        // The two wheres join with AND, so only ('A', 1) goes, and GROUP_CONCAT in id order gives
        // "A2,B1".
        plugin.table.delete().where("username", "A").where("kills", 1).execute();
        assertEquals("A2,B1", query("SELECT GROUP_CONCAT(username, kills ORDER BY id) FROM TurfWarsStats"));
    }
}
