package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;

import com.license4j.ActivationStatus;
import com.license4j.HardwareID;
import com.license4j.License;
import com.license4j.LicenseText;
import com.license4j.ValidationStatus;

import org.apache.commons.io.FileUtils;

/**
 * The program's licence: a License4J licence held by a {@link LicenseManager2}, with what the licence
 * window and the start-up show and check. Nothing here counts as licensed unless License4J holds the
 * licence valid (and activated where activation is required).
 */
public class ComponentRegistry {

	private final Settings settings;
	private final LicenseManager2 manager;
	private String error;

	/** A registry for a stored licence text. */
	public ComponentRegistry(Settings settings, String storedText) {
		this.settings = settings;
		this.manager = new LicenseManager2(ProductType.MYSURVEYAPPLICATION);
		// The stored text is loaded first, so trackType sees the new licence. A missing licence
		// ends up with the type UNDEFINED.
		manager.setLicense(manager.loadLicenseFromString(storedText));
		trackType();
	}

	/** A registry for the licence files of a product. */
	public ComponentRegistry(Settings settings, ProductType product) {
		this.settings = settings;
		this.manager = new LicenseManager2(product);
		// A licence is loaded only when the paths initialise. Otherwise the manager holds none,
		// and isAvailable is false.
		if (manager.initializePaths(null, settings)) {
			manager.loadLicense(null);
		}
	}

	/** A registry for a product's licence given as a key. */
	public ComponentRegistry(Settings settings, ProductType product, String key) {
		this.settings = settings;
		this.manager = new LicenseManager2(product);
		// An invalid key does not throw. It leaves the status text in the error message.
		applyKey(key);
	}

	/** The guard values of the licence code; never null. */
	public static Counter[] getCounters() {
		// Each call returns a new empty array, so callers never share one.
		return new Counter[0];
	}

	/** Takes the licence options of the command line; none is known to this build, so processing goes on. */
	public static boolean processOptions(Object options) {
		return true;
	}

	private License license() {
		return manager.getLicense();
	}

	private void trackType() {
		License license = license();
		EntryType type = LicenseReader.getType(license);
		// No licence and an unreadable type both count as UNDEFINED, so this never stores a null
		// type.
		manager.setLicenseType(license == null || type == null ? EntryType.UNDEFINED : type);
	}

	public LicenseManager2 getLicenseManager() {
		return manager;
	}

	public LicenseProvider getProvider() {
		return LicenseProvider.LICENSE4J;
	}

	public void setOnline(boolean online) {
		manager.validateOnline = online;
	}

	/** Whether License4J holds the licence valid. */
	public boolean isValid() {
		License license = license();
		return license != null && license.getValidationStatus() == ValidationStatus.LICENSE_VALID;
	}

	/** Valid, and activated where activation is required. */
	public boolean isLicensed() {
		License license = license();
		// isValid is checked first, so license is non-null wherever it is dereferenced.
		return isValid() && (!license.isActivationRequired() || license.isActivationCompleted());
	}

	public boolean isActive() {
		return isLicensed();
	}

	/** Valid and its activation completed. */
	public boolean isActivated() {
		License license = license();
		// As in isLicensed, the validity check guards the dereference.
		return isValid() && license.getActivationStatus() == ActivationStatus.ACTIVATION_COMPLETED;
	}

	public boolean isExpired() {
		License license = license();
		// An expired maintenance period counts as expired, just as an expired licence does.
		return license != null && (license.getValidationStatus() == ValidationStatus.LICENSE_EXPIRED
			|| license.getValidationStatus() == ValidationStatus.LICENSE_MAINTENANCE_EXPIRED);
	}

	public void release() {
		License license = license();
		if (license != null) {
			// Stops License4J's floating-licence check timers for the held licence. With no
			// licence there is nothing to stop.
			license.stopFloatingLicenseCheckTimers();
		}
	}

	public boolean shouldShowDialog() {
		return true;
	}

	public boolean isAvailable() {
		return license() != null;
	}

	public String getVersion() {
		return settings.getVersionLabel();
	}

	public String getHeadline() {
		return getEntryType().getLabel();
	}

	/** This machine's hardware id. */
	public String getIdentifier() {
		return HardwareID.getHardwareIDFromHostName();
	}

	public String getStatusText() {
		License license = license();
		// Gives the empty text both when there is no licence and when there is no status.
		return license == null || license.getValidationStatus() == null ? "" : license.getValidationStatus().toString();
	}

	public String getErrorMessage() {
		// An error from the last key or file load takes precedence over the licence status.
		if (error != null) {
			return error;
		}
		return getStatusText();
	}

	public boolean hasStatusNote() {
		return manager.isFutureLicense();
	}

	public String getSerial() {
		LicenseText text = license() == null ? null : license().getLicenseText();
		// Gives an empty serial when there is no licence or no licence text.
		return text == null ? "" : String.valueOf(text.getLicenseID());
	}

	public String getUserField(UserField field) {
		return manager.getUserField(field);
	}

	public String getValidityText() {
		LicenseText text = license() == null ? null : license().getLicenseText();
		return text == null ? "" : formatExpiry(text.getLicenseExpireDate());
	}

	public String formatExpiry(Date date) {
		// Uses the default locale's date format. No expiry date gives the empty text.
		return date == null ? "" : DateFormat.getDateInstance().format(date);
	}

	public boolean isNetworkLicense() {
		LicenseText text = license() == null ? null : license().getLicenseText();
		// Only a floating licence file counts as a network licence.
		return text != null && text.getLicenseFileType() == LicenseText.TYPE_FLOATING_LICENSE_FILE;
	}

	public boolean isActivationAllowed() {
		License license = license();
		return license != null && license.isActivationRequired();
	}

	public boolean isDeactivationAllowed() {
		return isActivated();
	}

	public boolean isLicenseFileAllowed() {
		return true;
	}

	/** Whether activation asks for a mode first (online licences); License4J licences take a key. */
	public boolean hasModeSelection() {
		return false;
	}

	public EntryType getEntryType() {
		EntryType type = manager.getLicenseType();
		return type == null ? EntryType.UNDEFINED : type;
	}

	public void setMode(EntryType mode) {
		manager.setCurrentType(mode);
	}

	/** Takes a licence key (licence text); true when License4J then holds the licence valid. */
	public boolean applyKey(String key) {
		// The error is cleared first, so a valid key leaves no stale message behind.
		error = null;
		License license = manager.loadLicenseFromString(key);
		manager.setLicense(license);
		trackType();
		if (!isValid()) {
			// The invalid licence stays set in the manager. With no licence at all the error is
			// "", not null.
			error = getStatusText();
			return false;
		}
		return true;
	}

	/** The backup licence file, or the cache file. */
	public File getLicenseFile(boolean cache) {
		return cache ? manager.getCacheFile() : manager.getBackupFile();
	}

	/** Loads a licence file; a licence License4J holds valid is stored in the backup file. */
	public void loadLicenseFile(File file) {
		error = null;
		try {
			// The file is read as UTF-8. A read failure leaves the current licence untouched and
			// stores the I/O message instead.
			if (applyKey(FileUtils.readFileToString(file, "UTF-8"))) {
				manager.setLicenseWithType(license(), getEntryType());
				// The backup is written only when the manager has a backup file. It holds the type
				// id along with the licence string.
				if (manager.getBackupFile() != null) {
					manager.writeLicenseFile(manager.getBackupFile(), getEntryType().getId(), license().getLicenseString());
				}
			}
		}
		catch (IOException e) {
			error = e.getMessage();
		}
	}

	public String getLicenseFileError() {
		return error == null ? "" : error;
	}

	/** The licence server's activation page (a setting); the same page serves activation and deactivation. */
	public URL getActivationUrl(boolean activation) {
		try {
			return new URL(settings.getLicenseServerUrl());
		}
		catch (MalformedURLException e) {
			// A malformed server setting surfaces as an IllegalStateException, with the parse
			// error as its cause.
			throw new IllegalStateException(e);
		}
	}

	public String getActivationRequest(boolean activation) {
		License license = license();
		if (license == null) {
			return "";
		}
		// Gives an empty request when no licence is held.
		return activation ? license.getManualActivationRequestString() : license.getManualDeactivationRequestString();
	}

	public String getProductName() {
		LicenseText text = license() == null ? null : license().getLicenseText();
		// The licence's own product name comes first; without it, the product constant's name is
		// used.
		return text != null && text.getLicenseProductName() != null ? text.getLicenseProductName() : manager.getProduct().name();
	}

	public String getSystemInfo() {
		return System.getProperty("os.name") + " " + System.getProperty("os.version") + " " + System.getProperty("os.arch")
			+ ", Java " + System.getProperty("java.version");
	}

	public String getLicenseInfo() {
		// The serial, type id and status are joined by single spaces. Empty parts still keep their
		// separators.
		return getSerial() + " " + getEntryType().getId() + " " + getStatusText();
	}
}
