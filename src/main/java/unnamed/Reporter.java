/*
 * Keeps two lists in insertion order. One holds report entries of key and text, which getText
 * renders as tab-separated lines. The other holds severity-tagged messages, which log also writes
 * to the logger at the matching level. getMessages filters the messages by the severity's numeric
 * level, and clear empties both lists.
 */
package unnamed;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Collects the entries of a report (key and text) and the messages of a task, each with its severity. */
public class Reporter {

	public static final String REPORT_KEY = "report";

	private final List<Map.Entry<String, String>> entries = new ArrayList<>();
	private final List<Map.Entry<Severity, String>> messages = new ArrayList<>();

	public void add(String key, String text) {
		entries.add(new SimpleEntry<>(key, text));
	}

	public void report(String key, Object message) {
		// String.valueOf turns a null message into the text "null".
		add(key, String.valueOf(message));
	}

	public void clear() {
		entries.clear();
		messages.clear();
	}

	public List<Map.Entry<String, String>> getEntries() {
		return entries;
	}

	public String getText() {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> entry : entries) {
			// e.g. entries (a, x) and (b, y) give "a\tx\nb\ty\n"; no entries give an empty string.
			text.append(entry.getKey()).append('\t').append(entry.getValue()).append('\n');
		}
		return text.toString();
	}

	public void log(Severity severity, String message) {
		messages.add(new SimpleEntry<>(severity, message));
		if (severity == Severity.ERROR) {
			Log.logger.error(message);
		}
		else if (severity == Severity.WARNING) {
			Log.logger.warn(message);
		}
		else {
			// Any severity other than ERROR and WARNING, INFO included, is logged as info.
			Log.logger.info(message);
		}
	}

	public void info(String message) {
		log(Severity.INFO, message);
	}

	public void warn(String message) {
		log(Severity.WARNING, message);
	}

	public void report(Messages message) {
		// Messages values are recorded as warnings.
		log(Severity.WARNING, message.toString());
	}

	public void report(Exception e) {
		log(Severity.ERROR, Log.stackTrace(e));
	}

	public List<String> getMessages(int level) {
		List<String> result = new ArrayList<>();
		for (Map.Entry<Severity, String> message : messages) {
			// Matches the exact level number only, not that level or above.
			if (message.getKey().getLevel() == level) {
				result.add(message.getValue());
			}
		}
		return result;
	}
}
