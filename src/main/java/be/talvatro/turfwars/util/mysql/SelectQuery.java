package be.talvatro.turfwars.util.mysql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class SelectQuery extends Query {

    public SelectQuery(Connection connection, String sql) {
        super(connection, sql);
    }

    /**
     * Repeated calls narrow the match, because the conditions are joined with AND.
     */
    public SelectQuery where(String key, Object value) {
        addWhere(key, value);
        return this;
    }

    /**
     * The result set is scrollable, so that callers can move to its first() row. Closing it
     * closes its statement too.
     */
    public ResultSet execute() throws SQLException {
        PreparedStatement prest = connection.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        prest.closeOnCompletion();
        // The caller must close the result set, or the statement stays open on the connection.
        return bind(prest).executeQuery();
    }
}
