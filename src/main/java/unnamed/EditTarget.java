package unnamed;

/** The part of a shape being edited: its kind, its index and the space the edit happens in. */
public class EditTarget {
	public final EditKind kind;

	public final int index;

	public final EditSpace space;

	/**
	 * Fields are final: a new selection makes a new target instead of changing this one.
	 */
	public EditTarget(EditKind kind, int index, EditSpace space) {
		this.kind = kind;
		this.index = index;
		this.space = space;
	}
}
