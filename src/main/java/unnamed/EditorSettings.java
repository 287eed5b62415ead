package unnamed;

import java.awt.Color;

/** The drawing settings of the {@link ShapeEditorDialog}, kept across its uses. */
class EditorSettings {
	int thickness = 3;
	int fontSize = 20;
	Color strokeColor = Color.RED;
	/**
	 * Alpha 0, so shapes start unfilled.
	 */
	Color fillColor = new Color(0, 0, 0, 0);
}
