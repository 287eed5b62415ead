package unnamed;

/** The owner of a shape group, and the key its own items are held under there. */
class ShapeOwner {

	/**
	 * Pass this key to ShapeGroup.contains to test the owner's own items.
	 */
	final Object key;
	private final ShapeGroup group;

	ShapeOwner(ShapeGroup group, Object key) {
		this.group = group;
		this.key = key;
	}

	ShapeGroup getGroup() {
		return group;
	}
}
