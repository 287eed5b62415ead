package unnamed;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Keeps a window from being made smaller than its minimum size (and has its view refreshed, if given). */
public class ResizeListener extends ComponentAdapter {

	private final Window window;
	private final AppContext3 view;

	public ResizeListener(Window window) {
		this(window, null);
	}

	public ResizeListener(Window window, AppContext3 view) {
		this.window = window;
		this.view = view;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		Dimension size = window.getSize();
		Dimension min = window.getMinimumSize();
		// Each dimension is grown back to the larger of current and minimum: a width of 300 with a
		// minimum of 400 becomes 400.
		if (size.width < min.width || size.height < min.height) {
			window.setSize(Math.max(size.width, min.width), Math.max(size.height, min.height));
		}
		// The view is refreshed after every resize, not only after a corrected one.
		if (view != null)
			view.refresh(window);
	}
}
