package unnamed;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * SQL helpers over the named connections of a {@link DbSession}. A table is described by its columns as
 * name/type pairs ({name0, type0, name1, type1, ...}); its first column is its key. Values always go in
 * as statement parameters. The {@code kind} argument names the database the caller means; the SQL here
 * is the same for every kind.
 */
public final class DbHelper {

	private DbHelper() {
	}

	private static String join(List<String> parts, String separator) {
		return String.join(separator, parts);
	}

	private static String marks(int count) {
		return String.join(",", Collections.nCopies(count, "?"));
	}

	/**
	 * cols alternates name and type, so the names are at the even indexes.
	 * {"id","INT","name","TEXT"} gives [id, name].
	 */
	private static List<String> names(String[] cols) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < cols.length; i += 2)
			names.add(cols[i]);
		return names;
	}

	private static void bind(PreparedStatement ps, List<Object> values) throws SQLException {
		// JDBC parameters are counted from 1.
		for (int i = 0; i < values.size(); i++)
			ps.setObject(i + 1, values.get(i));
	}

	private static int update(DbSession session, String key, String sql, List<Object> values) throws SQLException {
		try (PreparedStatement ps = session.connections.get(key).prepareStatement(sql)) {
			bind(ps, values);
			return ps.executeUpdate();
		}
	}

	private static ResultSet query(DbSession session, String key, String sql, List<Object> values) {
		try {
			// The statement must stay open while the caller reads the result set.
			// closeOnCompletion closes it once that result set is closed.
			PreparedStatement ps = session.connections.get(key).prepareStatement(sql);
			bind(ps, values);
			ResultSet rs = ps.executeQuery();
			ps.closeOnCompletion();
			return rs;
		} catch (SQLException e) {
			Log.logger.error(Log.stackTrace(e));
			// Errors are logged and give null, so callers must check the result.
			return null;
		}
	}

	/** Creates the table if it does not exist, with the given key columns. */
	public static boolean ensureTable(DbSession session, String key, String kind, String table, String[] cols,
			String[] keyCols) {
		List<String> defs = new ArrayList<>();
		// cols must have an even length; an odd one throws ArrayIndexOutOfBoundsException here.
		for (int i = 0; i < cols.length; i += 2)
			defs.add(cols[i] + " " + cols[i + 1]);
		List<String> keys = new ArrayList<>();
		Collections.addAll(keys, keyCols);
		// keyCols must name at least one column, or no valid key clause is built.
		defs.add("PRIMARY KEY (" + join(keys, ",") + ")");
		try (Statement st = session.connections.get(key).createStatement()) {
			st.executeUpdate("CREATE TABLE IF NOT EXISTS " + table + " (" + join(defs, ", ") + ")");
			return true;
		} catch (SQLException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}

	/** Adds the column (with its type from cols) if the table lacks it. */
	public static boolean ensureColumn(DbSession session, String key, String kind, String table, String[] cols,
			String col) {
		Connection connection = session.connections.get(key);
		try {
			DatabaseMetaData meta = connection.getMetaData();
			// Metadata matches names as the database stores them, which may be upper or lower
			// case. So the column is tried as given, in upper case and in lower case, each with
			// the table as given and in upper case.
			for (String name : new String[] { col, col.toUpperCase(), col.toLowerCase() }) {
				try (ResultSet rs = meta.getColumns(null, null, table, name)) {
					if (rs.next())
						return true;
				}
				try (ResultSet rs = meta.getColumns(null, null, table.toUpperCase(), name)) {
					if (rs.next())
						return true;
				}
			}
			// A column at position n in the names takes its type from cols[2n + 1], so "name" at
			// position 1 reads cols[3]. A column missing from cols gives index -1, which throws
			// and is caught below as false.
			String type = cols[names(cols).indexOf(col) * 2 + 1];
			try (Statement st = connection.createStatement()) {
				st.executeUpdate("ALTER TABLE " + table + " ADD COLUMN " + col + " " + type);
			}
			return true;
		} catch (SQLException | IndexOutOfBoundsException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}

	/** The rows meeting every one of the given conditions (SQL the caller gives). */
	public static ResultSet selectByConditions(DbSession session, String key, String kind, String table,
			String[] cols, String[] conditions) {
		List<String> where = new ArrayList<>();
		Collections.addAll(where, conditions);
		// With no conditions there is no WHERE clause, so every row is selected.
		return query(session, key, "SELECT " + join(names(cols), ",") + " FROM " + table
				+ (where.isEmpty() ? "" : " WHERE " + join(where, " AND ")), new ArrayList<>());
	}

	/** Deletes the rows meeting the given condition (SQL the caller gives). */
	public static boolean deleteWhere(DbSession session, String key, String kind, String table, String[] cols,
			String condition) {
		try {
			update(session, key, "DELETE FROM " + table + " WHERE " + condition, new ArrayList<>());
			return true;
		} catch (SQLException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}

	/** Whether the table holds a row with a value in the column. */
	public static boolean hasRows(DbSession session, String key, String kind, String table, String[] cols,
			String col) {
		// COUNT(col) skips nulls, so rows with a null in col do not count.
		try (ResultSet rs = query(session, key, "SELECT COUNT(" + col + ") FROM " + table, new ArrayList<>())) {
			return rs != null && rs.next() && rs.getLong(1) > 0;
		} catch (SQLException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}

	/** Deletes every row of the table. */
	public static boolean deleteAll(DbSession session, String key, String kind, String table, String[] cols,
			String keyCol) {
		try {
			update(session, key, "DELETE FROM " + table, new ArrayList<>());
			return true;
		} catch (SQLException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}

	/** Inserts a row of the map's values for the table's columns the map holds. */
	public static boolean insertRow(DbSession session, String key, String table, String[] cols, PropertyMap row) {
		List<String> set = new ArrayList<>();
		List<Object> values = new ArrayList<>();
		// Only columns found both in cols and in the map are written, in cols order. Other map
		// keys are ignored.
		for (String name : names(cols)) {
			if (row.containsKey(name)) {
				set.add(name);
				values.add(row.get(name));
			}
		}
		try {
			update(session, key, "INSERT INTO " + table + " (" + join(set, ",") + ") VALUES (" + marks(set.size())
					+ ")", values);
			return true;
		} catch (SQLException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}

	public static boolean insertRow(DbSession session, String key, String table, String[] cols, String keyName,
			PropertyMap row) {
		return insertRow(session, key, table, cols, row);
	}

	/** Updates the row whose key column holds the map's key value, with the map's other column values. */
	public static boolean updateRow(DbSession session, String key, String table, String[] cols, String keyCol,
			PropertyMap row) {
		List<String> set = new ArrayList<>();
		List<Object> values = new ArrayList<>();
		for (String name : names(cols)) {
			if (!name.equals(keyCol) && row.containsKey(name)) {
				set.add(name + "=?");
				values.add(row.get(name));
			}
		}
		// The key value is bound last to match the WHERE placeholder, which follows the SET
		// placeholders.
		values.add(row.get(keyCol));
		try {
			// The result is true only when at least one row was changed.
			return update(session, key, "UPDATE " + table + " SET " + join(set, ",") + " WHERE " + keyCol + "=?",
					values) > 0;
		} catch (SQLException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}

	public static boolean updateRow(DbSession session, String key, String table, String[] cols, PropertyMap row) {
		return updateRow(session, key, table, cols, cols[0], row);
	}

	/** Deletes the row whose key (first column) holds the map's key value. */
	public static boolean deleteRow(DbSession session, String key, String table, String[] cols, PropertyMap row) {
		List<Object> values = new ArrayList<>();
		values.add(row.get(cols[0]));
		try {
			return update(session, key, "DELETE FROM " + table + " WHERE " + cols[0] + "=?", values) > 0;
		} catch (SQLException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}

	/** Sets the given columns to the given values in every row whose key column holds one of the key values. */
	public static boolean updateRows(DbSession session, String key, String kind, String table, String[] cols,
			String[] setCols, String[] setVals, String keyCol, String[] keyVals) {
		List<String> set = new ArrayList<>();
		List<Object> values = new ArrayList<>();
		for (int i = 0; i < setCols.length; i++) {
			set.add(setCols[i] + "=?");
			values.add(setVals[i]);
		}
		// The key values are bound after the set values, matching the placeholder order. Two set
		// columns and three keys give five parameters.
		Collections.addAll(values, (Object[]) keyVals);
		try {
			update(session, key, "UPDATE " + table + " SET " + join(set, ",") + " WHERE " + keyCol + " IN ("
					+ marks(keyVals.length) + ")", values);
			return true;
		} catch (SQLException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}

	/**
	 * The rows whose field equals the value (or, with like, contains it), ordered by orderCol.
	 */
	public static ResultSet selectRows(DbSession session, String key, String kind, String table, String[] cols,
			String field, Object val, SqlType type, boolean like, String orderCol) {
		List<Object> values = new ArrayList<>();
		// The value is wrapped in %, so "ab" matches "xaby". A % or _ inside the value still acts
		// as a wildcard.
		if (like)
			values.add("%" + val + "%");
		else
			values.add(type == SqlType.INT ? (Object) Integer.valueOf(String.valueOf(val)) : String.valueOf(val));
		return query(session, key, "SELECT " + join(names(cols), ",") + " FROM " + table + " WHERE " + field
				+ (like ? " LIKE ?" : "=?") + " ORDER BY " + orderCol, values);
	}

	/** Every row of the table ordered by orderCol; with titlesOnly, just the column titles (no rows). */
	public static ResultSet selectRows(DbSession session, String key, String kind, String table, String[] cols,
			boolean titlesOnly, String orderCol) {
		return query(session, key, "SELECT " + join(names(cols), ",") + " FROM " + table
				+ (titlesOnly ? " WHERE 1=0" : "") + " ORDER BY " + orderCol, new ArrayList<>());
	}

	/** The current row as a map from column name to value. */
	public static PropertyMap readRow(ResultSet rs, String[] cols) {
		PropertyMap row = new PropertyMap();
		try {
			// A read error stops at that column, and the map keeps only the columns read before
			// it.
			for (String name : names(cols))
				row.put(name, rs.getObject(name));
		} catch (SQLException e) {
			Log.logger.error(Log.stackTrace(e));
		}
		return row;
	}

	/**
	 * Inserts the rows of the workbook's sheet named like the table (else its first sheet) into the table;
	 * the sheet's first row names the columns.
	 */
	public static boolean importWorkbook(DbSession session, String key, String kind, String table, String[] cols,
			XSSFWorkbook workbook) {
		Sheet sheet = workbook.getSheet(table);
		if (sheet == null)
			sheet = workbook.getSheetAt(0);
		// The header cells must hold text. Their text becomes the map keys, and only keys that
		// name a column in cols get inserted.
		Row header = sheet.getRow(sheet.getFirstRowNum());
		boolean done = true;
		// Data starts on the row after the header, and rows absent from the sheet are skipped.
		for (int r = sheet.getFirstRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
			Row row = sheet.getRow(r);
			if (row == null)
				continue;
			PropertyMap values = new PropertyMap();
			for (Cell title : header) {
				Cell cell = row.getCell(title.getColumnIndex());
				if (cell != null)
					values.put(title.getStringCellValue(), cellValue(cell));
			}
			// Import continues past a failed row; the result is false if any row failed.
			done &= insertRow(session, key, table, cols, values);
		}
		return done;
	}

	private static Object cellValue(Cell cell) {
		// Formula cells are read by their cached result type.
		CellType type = cell.getCellType() == CellType.FORMULA ? cell.getCachedFormulaResultType()
				: cell.getCellType();
		switch (type) {
		case NUMERIC:
			if (DateUtil.isCellDateFormatted(cell))
				return new java.sql.Timestamp(cell.getDateCellValue().getTime());
			double number = cell.getNumericCellValue();
			// Whole numbers become Long, so 3.0 goes in as 3 and 2.5 as a Double. Date-formatted
			// numbers become Timestamps.
			return number == Math.rint(number) ? (Object) Long.valueOf((long) number) : (Object) Double.valueOf(number);
		case BOOLEAN:
			return cell.getBooleanCellValue();
		case BLANK:
			return null;
		default:
			return cell.getStringCellValue();
		}
	}

	/** Writes the table's rows into a sheet named like the table, its first row naming the columns. */
	public static boolean writeWorkbook(DbSession session, String key, String kind, String table, String[] cols,
			XSSFWorkbook workbook) {
		List<String> names = names(cols);
		Sheet sheet = workbook.getSheet(table);
		if (sheet == null)
			sheet = workbook.createSheet(table);
		// The header takes row 0, and data rows follow from row 1.
		Row header = sheet.createRow(0);
		for (int c = 0; c < names.size(); c++)
			header.createCell(c).setCellValue(names.get(c));
		try (ResultSet rs = query(session, key, "SELECT " + join(names, ",") + " FROM " + table, new ArrayList<>())) {
			if (rs == null)
				return false;
			int r = 1;
			while (rs.next()) {
				Row row = sheet.createRow(r++);
				for (int c = 0; c < names.size(); c++) {
					Object value = rs.getObject(c + 1);
					// Numbers are written as doubles and other values as text. A null leaves the
					// cell absent.
					if (value instanceof Number)
						row.createCell(c).setCellValue(((Number) value).doubleValue());
					else if (value != null)
						row.createCell(c).setCellValue(value.toString());
				}
			}
			return true;
		} catch (SQLException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}
}
