package unnamed;

/** A pointer event on a view: its screen position and whether a modifier key was held. */
public class InputEvent2 {
	/**
	 * These are plain public fields that the caller fills in.
	 */
	public int x;

	public int y;

	public boolean modifierDown;
}
