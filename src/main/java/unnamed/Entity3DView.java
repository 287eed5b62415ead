package unnamed;

/** How a 3-D view renders the entities of the model. */
public enum Entity3DView {
	ESON
}
