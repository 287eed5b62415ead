package unnamed;

import java.awt.Component;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Which kind of view a component belongs to, and the entries that locate an object.
 */
final class ViewModeSupport {

	private ViewModeSupport() {
	}

	/** The kind of the view the component is in; a component outside the views is a group browser. */
	static ViewMode detectViewMode(Component component) {
		// A view panel counts as its own view. Any other component takes the nearest enclosing
		// AbstractViewPanel, or null when none encloses it.
		AbstractViewPanel view = component instanceof AbstractViewPanel ? (AbstractViewPanel) component
				: (AbstractViewPanel) SwingUtilities.getAncestorOfClass(AbstractViewPanel.class, component);
		return view != null ? view.getViewType() : ViewMode.GROUP_BROWSER;
	}

	/** Adds the entry that shows the object in every view. */
	static void addLocationEntries(List<MenuEntry> entries, FileContext element, Component invoker) {
		// Exactly one entry is added. It is titled with the element's title, and choosing it calls
		// reveal on the element.
		entries.add(new ActionMenuEntry(new Messages(element.getTitle()), true, null, element::reveal));
	}
}
