/*
 * Loads the named JDBC driver class, then opens a connection, reporting a missing driver as
 * SQLException instead of ClassNotFoundException.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DBConn {

	public Connection connect(String driver, String url, String user, String password) throws SQLException {
		try {
			Class.forName(driver);
		} catch (ClassNotFoundException e) {
			throw new SQLException("JDBC driver not found: " + driver, e);
		}
		return DriverManager.getConnection(url, user, password);
	}

}
