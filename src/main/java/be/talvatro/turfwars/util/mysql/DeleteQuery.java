package be.talvatro.turfwars.util.mysql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DeleteQuery extends Query {

    private boolean and = false;

    private final List<Object> values = new ArrayList<Object>();

    public DeleteQuery(Connection connection, String sql) {
        super(connection, sql);
    }
    
    /**
     * The first call appends WHERE and later calls append AND. The key is concatenated into the
     * SQL text, while the value is bound as a parameter.
     */
    public DeleteQuery where(String key, Object value) {
        if (and) {
            sql += " AND";
        } else {
            sql += " WHERE";
        }
        sql += " " + key + "=";
        values.add(value);
        sql += "?";
        and = true;
        return this;
    }
    
    public void execute() {
        try {
            PreparedStatement prest = connection.prepareStatement(sql);
            // JDBC parameter indexes start at 1 and follow the order of where() calls.
            int i = 1;
            for (Object object : values) {
                prest.setObject(i, object);
                i++;
            }
            prest.executeUpdate();
            prest.close();
        } catch (SQLException e) {
            // SQL errors are printed and not rethrown, so callers cannot tell whether the delete
            // ran.
            e.printStackTrace();
        }
    }
}
