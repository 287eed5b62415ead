package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Shows the kernel again in the item viewer when a property changes.
 */
public class ViewerListener implements PropertyChangeListener {

	private final DefaultItemViewer viewer;
	private final PropertyMap kernel;

	public ViewerListener(DefaultItemViewer viewer, PropertyMap kernel) {
		this.viewer = viewer;
		this.kernel = kernel;
		// The kernel is shown once here, so the viewer is filled before any change arrives.
		viewer.show(kernel);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// The event's content is not read; any change shows the whole kernel again.
		viewer.show(kernel);
	}
}
