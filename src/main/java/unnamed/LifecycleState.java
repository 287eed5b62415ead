package unnamed;

/** The stages a controller passes through, in order. */
public enum LifecycleState {
	/**
	 * Ordinal order is stage order; new stages belong at the end.
	 */
	CREATED,
	INITIALIZED
}
