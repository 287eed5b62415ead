package unnamed;

/** Builds the column maps of the record tables from their column names. */
public class ColumnFactory {
	/** Each column's label: the column name. */
	public static PropertyMap buildPrimary(String[] columns) {
		PropertyMap map = new PropertyMap();
		// Null columns give an empty map.
		if (columns != null) for (String c : columns) map.put(c, c);
		return map;
	}

	/** Each column's field: its index in the list. */
	public static PropertyMap buildSecondary(String[] columns) {
		PropertyMap map = new PropertyMap();
		// Indices start at 0 in array order: {"a","b"} gives a=0, b=1.
		if (columns != null) for (int i = 0; i < columns.length; i++) map.put(columns[i], i);
		return map;
	}

	/** A map from "key=value" pairs separated by ';' or line ends. */
	public static PropertyMap parseMap(String text) {
		PropertyMap map = new PropertyMap();
		// Semicolons become line ends, so "a=1;b=2" reads as two lines and a semicolon cannot
		// appear in a value.
		map.parse(text == null ? null : text.replace(';', '\n'));
		return map;
	}

	/** A list of maps separated by '|', each read as by {@link #parseMap(String)}. */
	public static java.util.ArrayList<PropertyMap> parseList(String text) {
		java.util.ArrayList<PropertyMap> list = new java.util.ArrayList<>();
		// split drops trailing empty parts: "a=1|" gives one map.
		if (text != null) for (String part : text.split("\\|")) list.add(parseMap(part));
		return list;
	}
}
