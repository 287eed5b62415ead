/*
 * Asks for a search text in a dialog titled with the action's name and hands it to the SwingX
 * search of the first table found inside the selected calendar tab.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.jdesktop.swingx.JXTable;

/** Toolbar action of the calendar: finds a text in the table of the selected tab and selects the row. */
class FilterAction extends AbstractAction {
	private final CalendarFrame owner;
	private final CalendarFrame parent;

	FilterAction(CalendarFrame owner, String name, CalendarFrame parent) {
		super(name);
		this.owner = owner;
		this.parent = parent;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JXTable table = findTable(owner.getTabs().getSelectedComponent());
		// With no table in the tab, no dialog opens.
		if (table == null) return;
		String text = JOptionPane.showInputDialog(parent, getValue(NAME));
		// Cancel gives null, and neither null nor empty text starts a search.
		if (text != null && !text.isEmpty()) table.getSearchable().search(text);
	}

	/**
	 * Depth-first walk of the component tree; the first table reached wins.
	 */
	private static JXTable findTable(Component c) {
		if (c instanceof JXTable) return (JXTable) c;
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				JXTable found = findTable(child);
				if (found != null) return found;
			}
		}
		return null;
	}
}
