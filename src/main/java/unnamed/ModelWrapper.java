package unnamed;

/**
 * A model element that stands in a tree of wrapped models; the root is the wrapper at the top.
 */
public class ModelWrapper extends Element2 {

	private final ModelWrapper parent;

	public ModelWrapper(ModelWrapper parent) {
		this.parent = parent;
	}

	public ModelWrapper getRoot() {
		return parent == null ? this : parent.getRoot();
	}
}
