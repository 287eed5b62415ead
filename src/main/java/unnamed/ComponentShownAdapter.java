/*
 * Listens for component events on behalf of an owner it keeps, though its shown handler does
 * nothing.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ComponentShownAdapter extends ComponentAdapter {
	final ComponentOwner owner;

	ComponentShownAdapter(final ComponentOwner owner) {
		this.owner = owner;
	}

	@Override
	public void componentShown(ComponentEvent event) {
	}
}
