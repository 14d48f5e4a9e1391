package be.talvatro.turfwars.util.mysql;

import java.sql.Connection;

public class UpdateQuery extends Query {

    public UpdateQuery(Connection connection, String sql) {
        super(connection, sql);
    }

    /**
     * The first call appends SET and later calls append a comma. Call it before where().
     */
    public UpdateQuery set(String key, Object value) {
        // Whether to write SET is decided by an empty values list, so a where() value added first
        // would make this write a comma.
        sql += (values.isEmpty() ? " SET " : ", ") + key + "=?";
        values.add(value);
        return this;
    }

    public UpdateQuery where(String key, Object value) {
        addWhere(key, value);
        return this;
    }

    public void execute() {
        executeUpdate();
    }
}
