package unnamed;

/** What a dispatched key stands for on an element: its attribute. */
public class ResolvedItem {

	/**
	 * Set once at construction and never reassigned.
	 */
	public final ImportOption attribute;

	public ResolvedItem(ImportOption attribute) {
		this.attribute = attribute;
	}
}
