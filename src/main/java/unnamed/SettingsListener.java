package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Keeps a changed property of the config panel in the settings.
 */
public class SettingsListener implements PropertyChangeListener {

	private final Settings settings;
	private final PropertyMap kernel;

	public SettingsListener(Settings settings, PropertyMap kernel) {
		this.settings = settings;
		this.kernel = kernel;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// The value is read from the kernel, not from the event, so the kernel must hold it before
		// the event fires.
		settings.setAttribute(evt.getPropertyName(), kernel.get(evt.getPropertyName()));
	}
}
