package unnamed;

import java.awt.FlowLayout;

/** Lays out a row of tool buttons aligned as given (a {@link FlowLayout} alignment). */
class AlignLayout extends FlowLayout {
	/**
	 * FlowLayout is Serializable, so the subclass fixes its own version id.
	 */
	private static final long serialVersionUID = 1L;

	AlignLayout(int align) {
		super(align);
	}
}
