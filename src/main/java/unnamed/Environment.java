package unnamed;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/** Facts of the running program's surroundings. */
final class Environment {

	private Environment() {
	}

	/** Now, as an ISO local date and time. */
	static String getTimestamp() {
		// Local time of the default zone, written without an offset or zone id.
		return LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
	}
}
