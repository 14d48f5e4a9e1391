/*
 * Builds and runs a delete: where calls chain conditions onto the inherited query, and execute
 * runs it as an update with no result.
 */
package be.talvatro.turfwars.util.mysql;

import java.sql.Connection;

public class DeleteQuery extends Query {

    public DeleteQuery(Connection connection, String sql) {
        super(connection, sql);
    }
    
    public DeleteQuery where(String key, Object value) {
        addWhere(key, value);
        return this;
    }
    
    public void execute() {
        executeUpdate();
    }
}
