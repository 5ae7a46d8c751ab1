package oracle.j2ee.ws.server.kinds;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.sql.DataSource;

import example.ws.Greeter;

/** A database-backed Greeter: the database implementor hands it its DataSource. */
public class DbGreeter implements Greeter {
    private DataSource ds;

    public void _setDataSource(DataSource ds) {
        this.ds = ds;
    }

    public String greet(String name) {
        try (Connection c = ds.getConnection();
             PreparedStatement s = c.prepareStatement("SELECT CONCAT('Hello, ', ?, '!')")) {
            s.setString(1, name);
            try (ResultSet r = s.executeQuery()) {
                r.next();
                return r.getString(1);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public int add(int a, int b) {
        return a + b;
    }
}
