package unnamed;

/** What part of a shape an edit works on. */
public enum EditKind {
	/**
	 * EditTarget pairs one of these with the index of the vertex, edge or face.
	 */
	VERTEX, EDGE, FACE
}
