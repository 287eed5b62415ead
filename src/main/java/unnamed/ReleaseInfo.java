package unnamed;

/** The release line of this build. */
public enum ReleaseInfo {
	/**
	 * The single constant; getLabel gives its release text.
	 */
	CURRENT("1.0");

	private final String label;

	ReleaseInfo(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
