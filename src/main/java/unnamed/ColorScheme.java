package unnamed;

/** How images are coloured: in colour or in gray. */
public enum ColorScheme {
	/**
	 * A switch on this type has exactly two cases to cover.
	 */
	COLOR, GRAY
}
