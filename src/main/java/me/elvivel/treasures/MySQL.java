/*
 * Holds one JDBC connection, opened in the constructor; update runs statements whose results are
 * not needed and logs failures, while query hands its result set to the caller, who must close it.
 */
package me.elvivel.treasures;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * One JDBC connection to the keys database, on the host's default port.
 */
public class MySQL {

    private Connection connection;

    public MySQL(String host, String database, String username, String password) {
        try {
            connection = DriverManager.getConnection("jdbc:mysql://" + host + "/" + database, username, password);
        } catch (SQLException e) {
            // A failed connection is only logged, and the connection field stays null.
            Main.getProvidingPlugin(Main.class).getLogger().warning("Could not connect to MySQL: " + e.getMessage());
        }
    }

    public void update(String sql) {
        try (Statement statement = connection.createStatement()) {
            statement.executeUpdate(sql);
        } catch (SQLException e) {
            Main.getProvidingPlugin(Main.class).getLogger().warning("MySQL: " + e.getMessage());
        }
    }

    /** The statement closes with the result set. */
    public ResultSet query(String sql) throws SQLException {
        // Not opened in try-with-resources, since closing the statement here would close the
        // result set before the caller reads it.
        Statement statement = connection.createStatement();
        statement.closeOnCompletion();
        return statement.executeQuery(sql);
    }
}
