package unnamed;

import java.util.Map;

import com.license4j.License;
import com.license4j.LicenseValidator;
import com.license4j.ValidationStatus;

/**
 * Reads a License4J licence text for a product and checks it offline with License4J. The product's
 * public key was part of the program's hidden data and is not in this build: License4J therefore finds
 * no licence text valid. No licence server is known here, so online checks refuse.
 */
public class LicenseReader {

	public static final int DEFAULT_CONFIG = 0;

	/**
	 * Passed to License4J as the public key on every validation.
	 */
	private static final String PUBLIC_KEY = null;

	private final String text;
	private final int attempts;
	private final int config;
	private final ProductType product;

	public LicenseReader(String text, ProductType product) {
		// One attempt with the default configuration.
		this(text, 1, DEFAULT_CONFIG, product);
	}

	public LicenseReader(String text, int attempts, int config, ProductType product) {
		this.text = text;
		this.attempts = attempts;
		this.config = config;
		this.product = product;
	}

	public License read() {
		return read(false);
	}

	/** The licence of the text, as License4J validates it; null when online validation is asked (no server here). */
	public License read(boolean online) {
		// Refused before any check, with a warning logged on each call.
		if (online) {
			Log.logger.warn("No licence server is reachable; online validation refused");
			return null;
		}
		License license = null;
		// At least one attempt even for zero or negative counts; stops at the first licence
		// returned.
		for (int i = 0; i < Math.max(1, attempts) && license == null; i++) {
			// The product's name goes in both identifying arguments; a null product throws here.
			license = LicenseValidator.validate(text, PUBLIC_KEY, product.name(), product.name(), null, null, null);
		}
		return license;
	}

	/** A custom signed field of the licence, or null. */
	public static String extractField(License license, String field) {
		if (license == null || license.getLicenseText() == null) {
			return null;
		}
		Map<String, String> features = license.getLicenseText().getCustomSignedFeatures();
		// A missing field and a licence without custom signed features both give null.
		return features == null ? null : features.get(field);
	}

	/** Ends the reading of a licence: unless it is kept, its floating licence timers stop. */
	public static void markRead(License license, boolean keep) {
		if (license != null && !keep) {
			// A kept licence keeps its floating timers running; null is ignored.
			license.stopFloatingLicenseCheckTimers();
		}
	}

	/** The licence type named by the licence's product edition, or null without a licence. */
	public static EntryType getType(License license) {
		if (license == null || license.getLicenseText() == null) {
			return null;
		}
		return EntryType.parse(license.getLicenseText().getLicenseValidProductEdition());
	}

	/** Whether License4J holds the licence valid; an online check finds no server here and refuses. */
	public static boolean validate(License license, boolean online) {
		if (license == null) {
			return false;
		}
		if (online) {
			Log.logger.warn("No licence server is reachable; online validation refused");
			return false;
		}
		// Any status other than LICENSE_VALID counts as invalid.
		return license.getValidationStatus() == ValidationStatus.LICENSE_VALID;
	}
}
