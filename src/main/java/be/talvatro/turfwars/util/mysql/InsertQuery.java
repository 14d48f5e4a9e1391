package be.talvatro.turfwars.util.mysql;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InsertQuery extends Query {

    private final List<String> columns = new ArrayList<String>();

    public InsertQuery(Connection connection, String sql) {
        super(connection, sql);
    }

    public InsertQuery insert(String column) {
        columns.add(column);
        return this;
    }

    public InsertQuery value(Object value) {
        values.add(value);
        return this;
    }

    /**
     * Runs INSERT INTO table (a, b) VALUES (?, ?) with the columns and values in the order given.
     */
    public void execute() {
        // There is one ? per value, so insert() and value() calls must match in number and order:
        // two values give VALUES (?, ?).
        sql += " (" + String.join(", ", columns) + ") VALUES ("
                + String.join(", ", Collections.nCopies(values.size(), "?")) + ")";
        executeUpdate();
    }
}
