package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The open JDBC connections of the program, by connection name, and the SQL of the prepared statements
 * registered for them by kind.
 */
public class DbSession {

	public final Map<String, Connection> connections = new HashMap<>();
	public final Map<StatementKind, String> statements = new HashMap<>();

	/**
	 * A statement on the named connection: a prepared one when SQL is registered for the kind, a plain one
	 * for {@link QueryKind#SIMPLE}, else null.
	 */
	public Statement getStatement(String key, StatementKind kind) {
		Connection connection = connections.get(key);
		String sql = statements.get(kind);
		try {
			// Registered SQL is used first, even for the kind SIMPLE.
			if (sql != null)
				return connection.prepareStatement(sql);
			// Gives null for an unregistered kind that is not SIMPLE, or on error. The caller
			// closes the returned statement.
			return kind == QueryKind.SIMPLE ? connection.createStatement() : null;
		} catch (SQLException e) {
			Log.logger.error(Log.stackTrace(e));
			return null;
		}
	}

	/** Runs the given DELETE ... IN text over the ids, each a parameter; gives the number of rows deleted. */
	public static int deleteWhereIn(DbSession session, String key, String deleteSql, List<String> ids) {
		// An empty list returns 0 without touching the database, since an empty IN list would not
		// be valid SQL.
		if (ids.isEmpty())
			return 0;
		// Three ids append " (?,?,?)", so deleteSql must end where the IN list belongs.
		String sql = deleteSql + " (" + String.join(",", Collections.nCopies(ids.size(), "?")) + ")";
		try (PreparedStatement ps = session.connections.get(key).prepareStatement(sql)) {
			for (int i = 0; i < ids.size(); i++)
				ps.setString(i + 1, ids.get(i));
			return ps.executeUpdate();
		} catch (SQLException e) {
			Log.logger.error(Log.stackTrace(e));
			return 0;
		}
	}
}
