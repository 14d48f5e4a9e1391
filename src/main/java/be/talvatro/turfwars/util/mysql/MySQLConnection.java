package be.talvatro.turfwars.util.mysql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class MySQLConnection {

    private final String url;

    private final String username;

    private final String password;

    /**
     * nullCatalogMeansCurrent makes metadata look-ups with a null catalog search this database
     * alone rather than every database on the server.
     */
    public MySQLConnection(String hostname, String port, String database, String username, String password) {
        // The parts are concatenated unescaped, so none of them may hold a ':', '/' or '?' of its
        // own.
        this.url = "jdbc:mysql://" + hostname + ":" + port + "/" + database + "?nullCatalogMeansCurrent=true";
        this.username = username;
        this.password = password;
    }

    /**
     * Opens a new connection to the database.
     */
    public Connection getConnection() throws SQLException {
        // The caller owns the returned connection and must close it.
        return DriverManager.getConnection(url, username, password);
    }
}
