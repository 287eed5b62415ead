/*
 * Stores keyed values in insertion order in one map, with an optional second value per key kept in
 * a separate map. The put variants write to that main map unchanged. The typed getters convert on
 * read: numbers go through Number, and other non-null values are parsed from their trimmed text. A
 * missing or unparsable value gives the caller's default. parse and load add properties text to
 * the map as strings.
 */
package unnamed;

import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * An ordered map of named values of any type, with typed getters that take a default. Text values
 * ("12", "true") are converted by the typed getters.
 */
public class PropertyMap {

	private final LinkedHashMap<Object, Object> values = new LinkedHashMap<>();
	/**
	 * Only the three-argument put writes here, so getOther gives null for keys stored any other
	 * way.
	 */
	private final LinkedHashMap<Object, Object> others = new LinkedHashMap<>();

	public Object put(Object key, Object value) {
		return values.put(key, value);
	}

	/** Puts a value and a second value under one key; the second is read with getOther. */
	public void put(Object key, Object value, Object other) {
		values.put(key, value);
		others.put(key, other);
	}

	public Object getOther(Object key) {
		return others.get(key);
	}

	public void putAll(PropertyMap other) {
		// Copies only the main values; the other map's second values stay behind.
		values.putAll(other.values);
	}

	public void putBoolean(String key, Boolean value) {
		values.put(key, value);
	}

	public void putInt(String key, Integer value) {
		values.put(key, value);
	}

	public void putFloat(String key, Float value) {
		values.put(key, value);
	}

	public void putDouble(String key, Double value) {
		values.put(key, value);
	}

	public void putMeasure(String key, double value) {
		values.put(key, value);
	}

	public void setProperty(String key, Object value) {
		values.put(key, value);
	}

	/** Takes the metadata's entries as properties. */
	public void setMetaData(MetaData metaData) {
		for (Map.Entry<String, Object> entry : metaData.entries())
			values.put(entry.getKey(), entry.getValue());
	}

	public Object get(Object key) {
		return values.get(key);
	}

	@SuppressWarnings("unchecked")
	public <T> T get(Object key, T defaultValue) {
		Object value = values.get(key);
		// The cast is unchecked, so a stored value of another type throws ClassCastException where
		// the caller uses it, not here.
		return value == null ? defaultValue : (T) value;
	}

	public <T> T getOrDefault(Object key, T defaultValue) {
		return get(key, defaultValue);
	}

	public Object getValue(String key) {
		return values.get(key);
	}

	public void setValue(Object key, Object value) {
		values.put(key, value);
	}

	public void set(String key, Object value) {
		values.put(key, value);
	}

	/** The value as the given type, or the default when it is missing or of another type. */
	public <T> T getAs(String key, Class<T> type, T defaultValue) {
		Object value = values.get(key);
		// isInstance is false for null, so a missing key gives the default. No text conversion
		// happens: a stored "12" asked for as Integer also gives the default.
		return type.isInstance(value) ? type.cast(value) : defaultValue;
	}

	public Object getProperty(String key) {
		return values.get(key);
	}

	public <T> T getTyped(String key, Class<T> type) {
		Object value = values.get(key);
		return type.isInstance(value) ? type.cast(value) : null;
	}

	public String getString(String key, String defaultValue) {
		Object value = values.get(key);
		return value == null ? defaultValue : value.toString();
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		Object value = values.get(key);
		if (value instanceof Boolean)
			return (Boolean) value;
		// Any non-null text other than "true" (any case, after trimming) gives false, not the
		// default; e.g. "yes" gives false.
		return value == null ? defaultValue : Boolean.parseBoolean(value.toString().trim());
	}

	public int getInt(String key, int defaultValue) {
		Object value = values.get(key);
		// intValue truncates, so a stored Double 3.9 gives 3.
		if (value instanceof Number)
			return ((Number) value).intValue();
		try {
			// e.g. " 12 " is trimmed and gives 12, while "12.5" throws and so gives the default.
			return value == null ? defaultValue : Integer.parseInt(value.toString().trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public float getFloat(String key, float defaultValue) {
		Object value = values.get(key);
		if (value instanceof Number)
			return ((Number) value).floatValue();
		try {
			return value == null ? defaultValue : Float.parseFloat(value.toString().trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public double getDouble(String key, double defaultValue) {
		Object value = values.get(key);
		if (value instanceof Number)
			return ((Number) value).doubleValue();
		try {
			return value == null ? defaultValue : Double.parseDouble(value.toString().trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public boolean containsKey(Object key) {
		return values.containsKey(key);
	}

	public boolean contains(String key) {
		return values.containsKey(key);
	}

	public boolean hasKey(String key) {
		return values.containsKey(key);
	}

	public int size() {
		return values.size();
	}

	public Object[] keys() {
		return values.keySet().toArray();
	}

	public Object keyAt(int index) {
		// Builds a fresh array of the keys on each call, so index i is the i-th inserted key; an
		// index out of range throws ArrayIndexOutOfBoundsException.
		return keys()[index];
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Set<Map.Entry<String, Object>> entrySet() {
		// The raw cast only retypes the view; keys that are not strings still come through it.
		return (Set) values.entrySet();
	}

	public Set<Map.Entry<Object, Object>> getEntries() {
		return values.entrySet();
	}

	public Set<Map.Entry<Object, Object>> entries() {
		return values.entrySet();
	}

	/** Adds the values of a properties text ("key=value" lines). */
	public void parse(String text) {
		// Null text adds nothing.
		if (text == null)
			return;
		Properties properties = new Properties();
		try {
			properties.load(new StringReader(text));
		} catch (IOException e) {
			// Properties.load declares IOException; it is rethrown unchecked.
			throw new IllegalArgumentException(e);
		}
		// Every parsed value is stored as a String and overwrites an existing key; the typed
		// getters convert it on read.
		for (String name : properties.stringPropertyNames())
			values.put(name, properties.getProperty(name));
	}

	/** Same as {@link #parse(String)}. */
	public void load(String text) {
		parse(text);
	}
}
