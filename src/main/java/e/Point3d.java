package e;

import java.awt.Color;
import java.awt.Paint;

import unnamed.EventType2;
import unnamed.Messages;

/**
 * An icon item of an overlay menu, clicked between a press and a release event.
 */
public class Point3d extends Widget {

	private final int eventMask;

	public Point3d(Paint normalIcon, Paint highlightIcon, Color color, Messages tooltip, EventType2 press,
			EventType2 release) {
		this.normalIcon = normalIcon;
		this.highlightIcon = highlightIcon;
		this.color = color;
		this.tooltip = tooltip;
		// Every icon item built this way is 30 pixels square.
		this.size = 30;
		// Press and release combine into one mask.
		this.eventMask = press.combine(release);
	}

	/** An item of the given size whose icons are set later. */
	public Point3d(int size, Messages tooltip) {
		this.size = size;
		this.tooltip = tooltip;
		// No mouse events until set otherwise.
		this.eventMask = 0;
	}

	public int getEventMask() {
		return eventMask;
	}
}
