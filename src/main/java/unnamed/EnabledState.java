package unnamed;

/** How a property row or field is shown: hidden, editable, or shown read-only. */
public enum EnabledState {
	HIDDEN, ENABLED, READ_ONLY
}
