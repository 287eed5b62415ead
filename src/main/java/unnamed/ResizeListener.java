package unnamed;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Keeps a window from being made smaller than its minimum size. */
public class ResizeListener extends ComponentAdapter {

	private final Window window;

	public ResizeListener(Window window) {
		this.window = window;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		Dimension size = window.getSize();
		Dimension min = window.getMinimumSize();
		if (size.width < min.width || size.height < min.height) {
			window.setSize(Math.max(size.width, min.width), Math.max(size.height, min.height));
		}
	}
}
