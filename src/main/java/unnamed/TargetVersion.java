package unnamed;

/** The version a project is published for; NONE (first) when none is chosen. */
public enum TargetVersion {
	NONE, CURRENT;

	public String getLabel() {
		// The name is the message key; renaming a constant needs a matching message.
		return Messages.get(name());
	}
}
