package unnamed;

import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;

/** A toggle button of the {@link ShapeEditorDialog} that selects one drawing tool. */
class ToolButton extends JToggleButton {

	private static final long serialVersionUID = 1L;

	ToolButton(String text, ShapeEditorDialog editor, ButtonGroup group, ToolType type) {
		super(text);
		setFocusable(false);
		// Deselecting this button, for example with a second click, discards the unfinished shape
		// instead of switching tool.
		addActionListener(e -> {
			if (isSelected())
				editor.selectTool(type);
			else
				editor.discardUnfinished();
		});
	}
}
