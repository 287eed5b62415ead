package unnamed;

import javax.swing.JComponent;

/** Builds the editors of settings objects. */
public final class ComponentFactory {

	private ComponentFactory() {
	}

	/** The segmentation training panel for the tolerances; this build has none, so null (the caller then shows an empty tab). */
	public static JComponent create(Tolerances tolerances) {
		return null;
	}
}
