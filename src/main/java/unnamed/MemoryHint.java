package unnamed;

/** Asks the virtual machine for room before a large image is made. */
final class MemoryHint {

	private MemoryHint() {
	}

	/** Runs the garbage collector when {@code now} is set. */
	static void request(boolean now) {
		// System.gc is only a request, and the virtual machine may ignore it.
		if (now)
			System.gc();
	}
}
