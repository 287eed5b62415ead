package unnamed;

/** The publishing state of a project. */
public enum DesignState {
	DESIGN, COMPILED, PUBLISHED;

	public String getLabel() {
		// The message key is the constant's name, so renaming a constant needs a new key.
		return Messages.get(name());
	}
}
