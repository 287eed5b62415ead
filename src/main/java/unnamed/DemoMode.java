package unnamed;

/** How a project's demo output is patched. */
public enum DemoMode {
	VIRTUAL, DEMO_PATCH, DEMO_HQ_FLATTEN, DISABLED;

	public String getDisplayName() {
		// The message key is the constant's name, so renaming a constant needs a new key.
		return Messages.get(name());
	}
}
