package unnamed;

/**
 * The ways the camera of a view moves.
 */
public enum Direction {
	MOVE_FORWARD,
	MOVE_BACKWARD,
	MOVE_LEFT,
	MOVE_RIGHT,
	MOVE_UP,
	MOVE_DOWN;

	/** Moves the view's camera one step this way. */
	public void apply(AbstractViewPanel view) {
		// The view decides how long a step is; this only names the direction.
		view.move(this);
	}
}
