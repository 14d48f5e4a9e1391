package be.talvatro.turfwars.util.mysql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * A query on one table. Keys and columns are written into the SQL text, and values are bound as
 * parameters in the order they were given.
 */
public abstract class Query {

    protected final Connection connection;

    /**
     * Subclasses append to this text as calls arrive, so the clauses appear in call order.
     */
    protected String sql;

    private boolean and = false;

    /**
     * SET and WHERE values share this list, so their order must match the order of the ? marks in
     * sql.
     */
    protected final List<Object> values = new ArrayList<Object>();

    public Query(Connection connection, String sql) {
        this.connection = connection;
        this.sql = sql;
    }

    /**
     * The first call appends WHERE and later calls append AND. The key is concatenated into the
     * SQL text, while the value is bound as a parameter.
     */
    protected void addWhere(String key, Object value) {
        if (and) {
            sql += " AND";
        } else {
            sql += " WHERE";
        }
        sql += " " + key + "=";
        values.add(value);
        sql += "?";
        and = true;
    }

    protected PreparedStatement bind(PreparedStatement prest) throws SQLException {
        // JDBC parameter indexes start at 1 and follow the order in which values were given.
        int i = 1;
        for (Object object : values) {
            prest.setObject(i, object);
            i++;
        }
        return prest;
    }

    protected void executeUpdate() {
        try {
            PreparedStatement prest = connection.prepareStatement(sql);
            // bind must run on the final sql, after every clause has been added.
            bind(prest).executeUpdate();
            prest.close();
        } catch (SQLException e) {
            // SQL errors are printed and not rethrown, so callers cannot tell whether the query
            // ran.
            e.printStackTrace();
        }
    }
}
