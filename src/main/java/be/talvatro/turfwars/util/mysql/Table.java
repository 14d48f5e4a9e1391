/*
 * Starts each kind of query with SQL text that names this table and hands it the one shared
 * connection. The select, insert and update queries then append their clauses to that text and
 * bind their values when run, so the table name is never a bound parameter.
 */
package be.talvatro.turfwars.util.mysql;

import java.sql.Connection;

/**
 * Hands out the queries on one table of the connected database.
 */
public class Table {

    private final Connection connection;

    private final String name;

    public Table(Connection connection, String name) {
        this.connection = connection;
        this.name = name;
    }

    public SelectQuery select() {
        return new SelectQuery(connection, "SELECT * FROM " + name);
    }

    public InsertQuery insert() {
        return new InsertQuery(connection, "INSERT INTO " + name);
    }

    public UpdateQuery update() {
        return new UpdateQuery(connection, "UPDATE " + name);
    }

    public DeleteQuery delete() {
        return new DeleteQuery(connection, "DELETE FROM " + name);
    }
}
