/*
 * Property change listener that keeps the ListenerOwner it was built with and ignores every event
 * it receives.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class AltPropertyListener implements PropertyChangeListener {
	@Override
	public void propertyChange(PropertyChangeEvent evt) {}

	AltPropertyListener(final ListenerOwner owner) {
		this.owner = owner;
	}

	final ListenerOwner owner;
}
