package unnamed;

/** The state of the bug report last sent. */
public enum ReportStatus {
	UNDEFINED;

	public String getLabel() {
		// The label is the message looked up by the constant's name.
		return Messages.get(name());
	}
}
