package unnamed;

import java.awt.event.ActionListener;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;

/** Makes the buttons of a dockable's title bar. */
final class ActionFactory {

	private ActionFactory() {
	}

	/** A button with the text (a message key) and the icon (a name, at the size), added to the source. */
	static SimpleButtonAction createButton(DefaultDockActionSource source, String text, String icon, int size,
			ActionListener listener) {
		SimpleButtonAction action = new SimpleButtonAction();
		// The text is looked up as a message key, so callers pass keys, not shown text.
		action.setText(Messages.get(text));
		action.setIcon(IconLoader.load(null, icon, size));
		action.addActionListener(listener);
		// The action is already in the title-bar source when returned; callers need not add it.
		source.add(action);
		return action;
	}
}
