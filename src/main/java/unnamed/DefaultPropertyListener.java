/*
 * Holds the ListenerOwner passed to its constructor; propertyChange has an empty body, so events
 * delivered to it have no effect.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class DefaultPropertyListener implements PropertyChangeListener {

	@Override
	public void propertyChange(PropertyChangeEvent evt) {}

	DefaultPropertyListener(final ListenerOwner owner) {
		this.owner = owner;
	}

	final ListenerOwner owner;
}
