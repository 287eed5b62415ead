package unnamed;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * A user-visible message: a key and its arguments. The program ships no message bundle, so a key's
 * text is the key itself, with the arguments put in its {0}, {1}, ... places. A message with no key
 * is its arguments' text.
 */
public class Messages {

	public static final Messages DEFAULT = new Messages(null);

	private final String key;
	private final Object[] args;

	public Messages(String key, Object... args) {
		this.key = key;
		this.args = args;
	}

	public static String get(String key, Object... args) {
		// A null key reads as empty text.
		String text = key == null ? "" : key;
		// Without arguments the key is returned as it is, so MessageFormat never treats its quotes
		// or braces as syntax.
		return args == null || args.length == 0 ? text : MessageFormat.format(text, args);
	}

	/** The secondary message of this message's key: the key alone, without arguments. */
	public Messages getSecondary() {
		return new Messages(key);
	}

	@Override
	public String toString() {
		if (key == null)
			return Arrays.stream(args).map(String::valueOf).collect(Collectors.joining());
		return get(key, args);
	}
}
