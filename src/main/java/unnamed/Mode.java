package unnamed;

/** The interaction mode of a view panel. */
public enum Mode {
	DEFAULT
}
