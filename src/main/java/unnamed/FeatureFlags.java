package unnamed;

/**
 * The program's feature switches. A flag is enabled at run time (options, safe mode, licence checks);
 * {@link #isSet()} tells whether the licence type last looked at includes the feature.
 */
public enum FeatureFlags {
	EVAL,
	SMART_ONLY,
	MSCREATOR,
	ProtectedProjectReading,
	SafeMode,
	POCFeatures,
	TOUCH_SCREEN,
	DebugMode,
	ExportFormat_STEP,
	PLATINE_DETECTION,
	VolumeObjectCreation,
	MY4D_EXTENDED,
	view3D,
	RFTAG,
	CloudSegmentation,
	ObjectConstruction,
	ImportAutoload,
	DEMOL_VIEW,
	AutoDetection;

	/**
	 * Volatile so a change made on one thread is seen on others; each constant holds one
	 * program-wide state.
	 */
	private volatile boolean enabled;
	private volatile boolean set;

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * isActive, getValue and isAvailable all return the same value as isEnabled.
	 */
	public boolean isActive() {
		return enabled;
	}

	public boolean getValue() {
		return enabled;
	}

	public boolean isAvailable() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Independent of enabled: one can be true while the other is false.
	 */
	public boolean isSet() {
		return set;
	}

	public void setSet(boolean set) {
		this.set = set;
	}

	public String getTitle() {
		return name();
	}

	public String getDescription() {
		return Localizer.translate(name());
	}

	/** True when every given flag is enabled. */
	public static boolean isEnabled(FeatureFlags... flags) {
		// An empty argument list gives true.
		for (FeatureFlags flag : flags) {
			if (!flag.isEnabled())
				return false;
		}
		return true;
	}

	/** True when any given flag is enabled. */
	public static boolean anyEnabled(FeatureFlags... flags) {
		// An empty argument list gives false.
		for (FeatureFlags flag : flags) {
			if (flag.isEnabled())
				return true;
		}
		return false;
	}

	public static boolean check(FeatureFlags... flags) {
		// Same as anyEnabled: one enabled flag is enough.
		return anyEnabled(flags);
	}
}
