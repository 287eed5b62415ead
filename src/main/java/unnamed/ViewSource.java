package unnamed;

import java.awt.Component;

/** Something that shows a view in a component. */
public interface ViewSource {

	/**
	 * This is the component the view is drawn in, for callers to place in a layout.
	 */
	Component getContentComponent();
}
