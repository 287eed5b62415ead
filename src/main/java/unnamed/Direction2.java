package unnamed;

/**
 * The sides a view looks at the scene from.
 */
public enum Direction2 {
	/**
	 * Declaration order fixes each constant's ordinal value.
	 */
	FRONT,
	BACK,
	LEFT,
	RIGHT,
	UP,
	DOWN,
	LEFT_45,
	RIGHT_45
}
