package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Lays the summary out again when it is resized.
 */
class ResizeListener2 extends ComponentAdapter {

	private final SummaryPanel summary;

	ResizeListener2(SummaryPanel summary) {
		this.summary = summary;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		// The whole summary is rebuilt on every resize event, however small.
		summary.rebuild();
	}
}
