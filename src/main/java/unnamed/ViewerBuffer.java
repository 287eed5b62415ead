package unnamed;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

/**
 * The viewers of a dockable panel, each with the properties it shows (the kernel) and its listener;
 * built into one tabbed component (none before it is built).
 */
public class ViewerBuffer {

	private final List<Object> viewers = new ArrayList<>();
	private final List<PropertyChangeListener> listeners = new ArrayList<>();
	private JTabbedPane root;

	/**
	 * Viewers and listeners are kept in matching order, one of each per call.
	 */
	public void add(Object viewer, PropertyMap kernel, PropertyChangeListener listener) {
		viewers.add(viewer);
		listeners.add(listener);
	}

	public void build() {
		// Each call to build makes a new tabbed pane, so a second call replaces the component
		// handed out before.
		root = new JTabbedPane();
		for (Object viewer : viewers) {
			// A viewer that is no Swing component becomes a label of its string form, so every
			// viewer gets a tab.
			Component component = viewer instanceof Component ? (Component) viewer : new JLabel(String.valueOf(viewer));
			// Tabs are titled by class name, so two viewers of one class share a title.
			root.addTab(viewer.getClass().getSimpleName(), component);
		}
	}

	/**
	 * This and getRoot return null until build has run.
	 */
	public Component getComponent() {
		return root;
	}

	public Component getRoot() {
		return root;
	}
}
