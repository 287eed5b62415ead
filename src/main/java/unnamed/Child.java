package unnamed;

/** A {@link Hierarchical} object standing in a {@link Group}. */
class Child {

	/**
	 * The wrapped object; it is set once and never replaced.
	 */
	final Hierarchical node;

	Child(Hierarchical node) {
		this.node = node;
	}
}
