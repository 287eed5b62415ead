/*
 * Turns each property change event into one debug log line, tagged with the debug settings' text.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Logs the changes of the config panel's properties in debug mode.
 */
public class DebugListener implements PropertyChangeListener {

	private final DebugSettings settings;
	private final PropertyMap kernel;

	public DebugListener(DebugSettings settings, PropertyMap kernel) {
		this.settings = settings;
		this.kernel = kernel;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Logs the kernel's stored value for that name beside the event's new value.
		Log.logger.debug("{}: {} = {} ({})", settings, evt.getPropertyName(), kernel.get(evt.getPropertyName()), evt.getNewValue());
	}
}
