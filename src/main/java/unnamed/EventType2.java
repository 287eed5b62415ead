package unnamed;

/**
 * The mouse events an overlay item reacts to; events combine into a mask.
 */
public enum EventType2 {
	EVT_TYPE_MOUSE_PRESSED,
	EVT_TYPE_MOUSE_RELEASED;

	public int combine(EventType2 other) {
		// One bit per ordinal: pressed with released gives 3, a constant with itself only its own
		// bit.
		return (1 << ordinal()) | (1 << other.ordinal());
	}
}
